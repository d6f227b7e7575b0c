/*
 * Copies the "pagerIntoType" int extra from a SetDrawActivity's launch intent into its
 * pagerIntoType field, keeping the field's current value when the extra is absent.
 */
package com.briroria.hipaint.inkpaint.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SetDrawActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires target to be a SetDrawActivity; any other object throws ClassCastException
    // here.
    SetDrawActivity substitute = (SetDrawActivity)target;
    substitute.pagerIntoType = substitute.getIntent().getIntExtra("pagerIntoType", substitute.pagerIntoType);
  }
}
