/*
 * Shows the channel's chat lines in a ListView backed by ChannelTextAdapter, and adds a
 * SimpleChatInputFragment as a child for input. On creation it loads the channel model's last
 * texts, then appends a system tip line. onChannelTextReceived is the single entry point for new
 * lines, both from the model and from addSystemMessage. A successful switch to a different
 * sub-channel clears the list and adds the tip again. Most other callbacks are empty.
 */
package com.yy.medical.home.live.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.channel.CurrentChannelState;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.R;
import com.yy.medical.profile.ChannelTextAdapter;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.ArrayList;
import java.util.List;

public class ChannelTextFragment extends BaseFragment implements MChannelCallback.MicState, MChannelCallback.TextCall,
    ChannelCallback.SubChannel, MChannelCallback.UserFlowers {

  /**
   * Set in onCreateView and reused when a sub-channel switch clears the list.
   */
  private static String doctorTip;

  private ChannelTextAdapter adapter;
  private ListView listView;
  private long currentSubChannelId = 0L;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_channel_text, container, false);

    SimpleChatInputFragment chatInputFragment = new SimpleChatInputFragment();
    // commitAllowingStateLoss lets the add go through even after state has been saved.
    getChildFragmentManager().beginTransaction().add(R.id.fl_channel_input, chatInputFragment).commitAllowingStateLoss();

    adapter = new ChannelTextAdapter(getFragmentManager(), getActivity());

    listView = (ListView) view.findViewById(R.id.lv_text);
    listView.setAdapter(adapter);

    onChannelTextReceived(YYAppModel.INSTANCE.channelModel().getLastText());

    // add first message.
    doctorTip = getResources().getString(R.string.str_doctor_tip);
    addSystemMessage(doctorTip);

    return view;
  }

  /**
   * A uid of 0 marks a system line; the doctor-tip loop in onChannelTextReceived skips such lines.
   */
  private void addSystemMessage(String msg) {

    List<CurrentChannelState.Text.Item> items = new ArrayList<CurrentChannelState.Text.Item>();
    CurrentChannelState.Text.Item first = new CurrentChannelState.Text.Item();
    first.nick = getResources().getString(R.string.str_system);
    first.uid = 0L;
    first.text = msg;
    items.add(first);
    onChannelTextReceived(items);
  }

  @Override
  public void onChannelTextReceived(List items) {

    // Null or empty batches are ignored.
    if (items == null || items.size() <= 0)
      return;

    // auto-scroll only when the last item is already visible
    int top = listView.getLastVisiblePosition();
    // The flag is true when the last row is not visible. Example: 20 rows with row 19 visible
    // gives false, so the batch is added and the list scrolls.
    boolean viewAtEnd = top < adapter.getCount() - 1;
    if (!viewAtEnd) {
      adapter.addItems(items);
      // Selecting the count, one past the last index, moves the list to its end.
      listView.setSelection(adapter.getCount());

      // After the add, each line from the first-mic uid gets the system doctor tip appended to its
      // text.
      for(CurrentChannelState.Text.Item item : (List<CurrentChannelState.Text.Item>) items){
        if (YYAppModel.INSTANCE.channelModel().firstMic() == item.uid  && item.uid != 0) {
          item.text += "\r\n";
          item.text += getResources().getString(R.string.str_system);
          item.text += ":";
          item.text += getResources().getString(R.string.str_doctor_tip);
        }
      }
    } else {

      int itemCount = items.size();
      int viewCount = adapter.getFreeSize();

      // When the list is not at the end, a batch larger than getFreeSize is dropped whole.
      if (itemCount <= viewCount) {
        adapter.addItems(items);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onMicStateChanged(boolean isOpen, int micNum) {
  }

  @Override
  public void onChannelFlowers(long flowers, int queryCnt) {

  }
  
  @Override
  public void onSubChannelOnLineCount(List list) {
  }

  @Override
  public void onSubChannelDetailChanged(long subchannel) {
  }

  @Override
  public void onSubChannelChange(TypeInfo.SubChannelChangedResult result, long subChannelId) {
    if (result == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
      // The list is cleared only for a new id while it has rows, then the tip is added again.
      if ((currentSubChannelId != subChannelId) && adapter != null && adapter.getCount() > 0) {
        adapter.clear();
        addSystemMessage(doctorTip);
      }
      // The id is recorded even when nothing was cleared.
      currentSubChannelId = subChannelId;
    }
  }

  @Override
  public void onSubChannelUserList(long subchannel) {

  }

  @Override
  public void onSubChannelUserPage(long subchannel, long begin, List userList) {

  }

  @Override
  public void onChannelAdminList(long subchannel, List userList) {

  }

  @Override
  public void onSubChannelDetailUpdated(long subchannel, long uid, long begin, long end) {

  }
}
