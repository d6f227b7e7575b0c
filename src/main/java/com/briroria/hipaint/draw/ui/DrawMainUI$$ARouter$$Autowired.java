/*
 * Copies launch parameters from the intent that started DrawMainUI into DrawMainUI's static fields
 * when ARouter injects the activity. Every read passes the field's current value as the default,
 * so a field changes only when the intent carries that extra. Because the fields are static,
 * values from one launch remain visible to later instances unless a new intent overrides them.
 */
package com.briroria.hipaint.draw.ui;

import android.app.Activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DrawMainUI$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if the target is not a DrawMainUI.
    Activity substitute = (DrawMainUI)target;
    DrawMainUI.projectWidth = substitute.getIntent().getIntExtra("projectWidth", DrawMainUI.projectWidth);

    DrawMainUI.projectHeight = substitute.getIntent().getIntExtra("projectHeight", DrawMainUI.projectHeight);

    DrawMainUI.projectPpi = substitute.getIntent().getIntExtra("projectPpi", DrawMainUI.projectPpi);

    // String values are read through getExtras(), which returns null when the intent has no extras
    // at all; the null check keeps the existing value in that case.
    DrawMainUI.projectName = substitute.getIntent().getExtras() == null ? DrawMainUI.projectName : substitute.getIntent().getExtras().getString("projectName", DrawMainUI.projectName);

    DrawMainUI.projectDispName = substitute.getIntent().getExtras() == null ? DrawMainUI.projectDispName : substitute.getIntent().getExtras().getString("projectDispName", DrawMainUI.projectDispName);

    DrawMainUI.importImgPath = substitute.getIntent().getExtras() == null ? DrawMainUI.importImgPath : substitute.getIntent().getExtras().getString("importImgPath", DrawMainUI.importImgPath);

    DrawMainUI.projectDraftId = substitute.getIntent().getLongExtra("projectDraftId", DrawMainUI.projectDraftId);

    DrawMainUI.gpuAcceleration = substitute.getIntent().getBooleanExtra("gpuAcceleration", DrawMainUI.gpuAcceleration);

  }
}
