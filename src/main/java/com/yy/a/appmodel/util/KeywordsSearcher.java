/*
 * Keeps registered Data entries and filters them by keyword on a background thread. The
 * registration methods and doSearch share the instance lock, so the list cannot change while a
 * search scans it. Matches are handed to the registered SearcherResultCallback on the worker
 * thread.
 */
package com.yy.a.appmodel.util;

import com.yy.a.appmodel.notification.callback.SearcherResult;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 不同type实现数据Data，添加该类的对象，它自动异步完成检索，完成后通过
 * SearcherResult.SearcherResultCallback回调
 */
public class KeywordsSearcher {

    public static interface Data {

        String getKeywords();
    }

    private List datas;

    public KeywordsSearcher() {
        datas = new ArrayList();
    }

    private final class SearchTask implements Runnable {

        public String keyword;

        public final void run() {
            doSearch(keyword);
        }

        private SearchTask() {
        }
    }

    public synchronized void clearDatas() {
        datas.clear();
    }

    public synchronized void registerData(Data data) {
        datas.add(data);
    }

    public synchronized boolean unRegisterData(Data data) {
        return datas.remove(data);
    }

    public int getDataCount() {
        return datas.size();
    }

    public Data getData(int pos) {
        if (pos >= 0 && pos < datas.size())
            return (Data) datas.get(pos);
        else
            return null;
    }

    /**
     * Each call starts a new thread. Overlapping searches wait on the lock and run one at a time,
     * so their results need not arrive in call order.
     */
    public void searchData(String keyword) {
        SearchTask searchTask = new SearchTask();
        searchTask.keyword = keyword;
        (new Thread(searchTask)).start();
    }

    private synchronized void doSearch(String keyword) {
        List subDatas = new ArrayList();
        for (Data data : (List<Data>) datas)
            if (data.getKeywords().contains(keyword))
                subDatas.add(data);

        DoctorCallbackRegistry.INSTANCE.getCallback(SearcherResult.SearcherResultCallback.class)
                .onSearcherResult(subDatas);
    }
}
