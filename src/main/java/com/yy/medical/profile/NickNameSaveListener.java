/*
 * Checks the typed nickname against the activity's minLength and returns it as the activity's
 * result.
 */
package com.yy.medical.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.yy.medical.R;

final class NickNameSaveListener
  implements View.OnClickListener
{
  final EditNickNameActivity activity;

  NickNameSaveListener(EditNickNameActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    String str = this.activity.nickInput.getText().toString();
    // Length is measured after trim, so "  ab " counts as 2. Text shorter than minLength shows a
    // toast with the limit and leaves the screen open. The untrimmed text is what gets returned.
    if (str.trim().length() < this.activity.minLength)
    {
      Toast toast = Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.min_length_character, new Object[] { Integer.valueOf(this.activity.minLength) }), 3000);
      // Centred, moved up 150 pixels.
      toast.setGravity(Gravity.CENTER, 0, -150);
      toast.show();
      return;
    }
    Intent intent = this.activity.getIntent();
    intent.putExtra("input", str);
    // The caller reads the entered text from the "input" extra.
    this.activity.setResult(Activity.RESULT_OK, intent);
    this.activity.finish();
  }
}
