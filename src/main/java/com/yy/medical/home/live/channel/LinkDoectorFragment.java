/*
 * Shows the channel link state in a StateView fed by a ChannelLinkStateView helper, and leaves the
 * channel when its view is destroyed. The helper is registered when the view is built and
 * unregistered when it is torn down, so each view lifetime has one register and one unregister.
 * Every SubChannel callback here is empty.
 */
package com.yy.medical.home.live.channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.medical.widget.stateview.StateView;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.List;

public class LinkDoectorFragment extends BaseFragment implements ChannelCallback.SubChannel {

    /**
     * Created once with the fragment and reused if the view is rebuilt, so register and unregister
     * must stay paired for each view.
     */
    private ChannelLinkStateView linkStateHelper = new ChannelLinkStateView();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.framgent_call_doctor, container, false);
        StateView stateView = (StateView) v.findViewById(R.id.link_state_view);
        // Registered before it becomes the StateView's adapter.
        linkStateHelper.register();
        stateView.setStateAdapter(linkStateHelper);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Destroying the view leaves the channel through the channel model, then stops the helper
        // before the base class tears down.
        YYAppModel.INSTANCE.channelModel().leave();
        linkStateHelper.unregister();
        super.onDestroyView();
    }

    @Override
    public void onSubChannelDetailChanged(long subSid) {
    }

    @Override
    public void onSubChannelDetailUpdated(long subSid, long tSid, long fSid, long nodeId) {
    }

    @Override
    public void onSubChannelChange(TypeInfo.SubChannelChangedResult result, long subSid) {
    }

    @Override
    public void onSubChannelUserList(long subSid) {
    }

    @Override
    public void onSubChannelUserPage(long subSid, long uid, List memberList) {
    }

    @Override
    public void onSubChannelOnLineCount(List subIds) {
    }

    @Override
    public void onChannelAdminList(long subSid, List uids) {
    }

}
