/*
 * A BaseDialog subclass that supplies no content view, because onCreateView returns null, and
 * leaves the pre-show setup and click handling empty.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.dortelin.game.oversea.core.base.BaseDialog;

public class BlankDialog extends BaseDialog<BlankDialog> {


  public BlankDialog(Context context) {
    super(context);
  }

  public BlankDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  public View onCreateView() {
    return null;
  }

  @Override
  public void setUiBeforeShow() {

  }

  @Override
  public void onClick(View v) {

  }

}
