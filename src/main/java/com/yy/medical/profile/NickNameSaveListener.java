package com.yy.medical.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.yy.medical.R;

final class NickNameSaveListener
  implements View.OnClickListener
{
  final EditNickNameActivity activity;

  NickNameSaveListener(EditNickNameActivity paramEditNickNameActivity)
  {
    this.activity = paramEditNickNameActivity;
  }

  public final void onClick(View paramView)
  {
    String str = this.activity.nickInput.getText().toString();
    // The length is checked on the trimmed text, so input made only of spaces fails. The untrimmed
    // text is what gets returned.
    if (str.trim().length() < this.activity.minLength)
    {
      Toast localToast = Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.min_length_character, new Object[] { Integer.valueOf(this.activity.minLength) }), 3000);
      // Gravity 17 is CENTER, moved up 150 pixels from the center.
      localToast.setGravity(17, 0, -150);
      localToast.show();
      return;
    }
    Intent localIntent = this.activity.getIntent();
    localIntent.putExtra("input", str);
    // -1 is RESULT_OK. The caller reads the entered text from the "input" extra.
    this.activity.setResult(-1, localIntent);
    this.activity.finish();
  }
}
