/*
 * Queues subclasses' run() on one shared single-thread executor, so statistic reports run one at a
 * time, in submission order, off the caller's thread. syncExecuteHttpGet gives subclasses a
 * blocking GET that returns the status code.
 */
package com.yy.a.appmodel.util;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 执行统计http任务的抽象类。
 */
public abstract class StatisticHttpTask implements Runnable {

    /**
     * http超时
     */
    private static int kHttpTimeout = 10000;

    /**
     * 单线程执行
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Equivalent to calling task.execute().
     */
    public static void submit(StatisticHttpTask task) {
        task.execute();
    }

    /**
     * 更改上报统计所使用的线程信息
     */
    public static void renameThread(String name) {
        RenameThreadTask task = new RenameThreadTask(name);
        // The rename task goes through the same queue, so it runs after every task already
        // submitted and before any task submitted later.
        executorService.submit(task);
    }

    public void execute() {
        executorService.submit(this);
    }

    public int syncExecuteHttpGet(String url) {
        // 400 is returned when the request throws IOException, timeouts included; otherwise the
        // server's status code is returned.
        int nResult = 400; //HttpStatus.BAD_REQUEST
        HttpClient client = new DefaultHttpClient();
        try {
            //add time out configrution for client
            HttpParams p = client.getParams();
            // The connect and read timeouts are both 10000 ms.
            HttpConnectionParams.setConnectionTimeout(p, kHttpTimeout);
            HttpConnectionParams.setSoTimeout(p, kHttpTimeout);

            //execute the GET
            HttpResponse response = client.execute(new HttpGet(url));
            StatusLine statusLine = response.getStatusLine();
            nResult = statusLine.getStatusCode();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, releasing the connections of the client created
            // for this call.
            ClientConnectionManager mgr = client.getConnectionManager();
            mgr.shutdown();
        }
        return nResult;
    }

}
