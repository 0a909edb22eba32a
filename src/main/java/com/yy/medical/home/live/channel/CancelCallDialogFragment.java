/*
 * Confirmation dialog that the call fragment opens before ending a call or leaving the mic queue;
 * it reads the parent's callEnded flag to choose its title.
 */
package com.yy.medical.home.live.channel;

import com.yy.medical.R;
import com.yy.medical.widget.dialog.Dialogs;

class CancelCallDialogFragment extends Dialogs.YYDialogFragment
{

    final CallDoectorFragment parentFragment;

    CancelCallDialogFragment(CallDoectorFragment calldoectorfragment)
    {
        parentFragment = calldoectorfragment;
    }

    @Override
    public final void initContent()
    {
        setConfirmButton(R.string.ok, new ConfirmClickListener(this));
        setCancelButton(getString(R.string.cancel), new CancelClickListener(this));
        // callEnded is set on the doctor-accept path, so it selects the hand_down_ack title;
        // otherwise cancel_line_ack is used.
        if(parentFragment.callEnded)
        {
            setTitle(getString(R.string.hand_down_ack));
            return;
        } else
        {
            setTitle(getString(R.string.cancel_line_ack));
            return;
        }
    }
}
