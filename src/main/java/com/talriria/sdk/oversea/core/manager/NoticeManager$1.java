/*
 * Handles the notice-list response. When ret is 1 it refills the shared notice cache. It then sets
 * the global page size to 3 if any notice came back and to 1 otherwise, and on every success asks
 * the float window to refresh. Failures are ignored.
 */
package com.talriria.sdk.oversea.core.manager;

import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

public final class NoticeManager$1
  extends ApiCallback
{
  public final NoticeManager manager;

  public NoticeManager$1(NoticeManager manager) {
    this.manager = manager;
  }
  
  public final void onFailure(Throwable throwable) {}
  
  public final void onSuccess(int code, ResponseDate responseDate)
  {
    boolean bool = false;
    if (responseDate.getRet() == 1) {
      bool = NoticeManager.parseNoticeList(manager, responseDate.getDate());
    }
    if (bool) {
      SDKConfiguration.pageSize = 3;
    } else {
      SDKConfiguration.pageSize = 1;
    }
    FloatWindowManager.getInstance(TSdkCore.getInstance().activity).floatBallNotify();
  }
}
