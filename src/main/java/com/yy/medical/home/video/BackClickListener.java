/*
 * Click handler that closes the screen by calling finish on the Context passed in; that Context
 * must be an Activity or the cast throws.
 */
package com.yy.medical.home.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/*package*/
final class BackClickListener implements View.OnClickListener {
    final SearchItemActivity activity;
    final Context context;

    /*package*/ BackClickListener( SearchItemActivity searchActivity, Context ctx ) {
	super();
	activity = searchActivity;
	context = ctx;
    }

    public final void onClick( View view ) {
	((Activity) context).finish();
    }
}
