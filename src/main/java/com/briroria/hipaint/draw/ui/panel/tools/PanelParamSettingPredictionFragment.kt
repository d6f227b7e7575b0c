/*
 * Shows a slider for a prediction percentage and keeps it in sync with the activity-scoped
 * DrawViewModel. On start it sets the title and seeds the slider and its percent label from
 * paramToolsSettingPredictionListener. Each slider change is written back to the view model at
 * once. The cancel button posts false to paramToolsSettingPredictionClose.
 */
package com.briroria.hipaint.draw.ui.panel.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.briroria.app.base.extend.ui.onClick
import com.briroria.app.base.framework.base.model.BaseViewModel
import com.briroria.hipaint.common.base.BaseUIFragment
import com.briroria.hipaint.common.base.BaseUIViewModel
import com.briroria.hipaint.common.base.LanguageTool
import com.briroria.hipaint.draw.R
import com.briroria.hipaint.draw.databinding.DrawFragmentPanelParamSettingPredictionLayoutBinding
import com.briroria.hipaint.draw.model.DrawViewModel

class PanelParamSettingPredictionFragment :
    BaseUIFragment<DrawFragmentPanelParamSettingPredictionLayoutBinding, BaseUIViewModel>(),IPanelToolsState {

    /**
     * Holds the last progress the user set; seeding the slider from the view model does not update
     * it, so it stays 0 until the slider moves.
     */
    var value:Float=0f

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): DrawFragmentPanelParamSettingPredictionLayoutBinding {
        return DrawFragmentPanelParamSettingPredictionLayoutBinding.inflate(layoutInflater,container,false)
    }

    override fun onActivityViewModelProvider(): BaseViewModel? {
        // Returns null while detached from an activity, and then the view-model steps in
        // initViewClick and sendListener are skipped.
        return activity?.let { ViewModelProvider(it).get(DrawViewModel::class.java) }
    }

    override fun onActionStart(contentView: View) {
        super.onActionStart(contentView)

        initViewClick()
    }

    fun initViewClick() {
        (activityViewModel as DrawViewModel?)?.apply {
            binding.tvPanelTitle.text = LanguageTool.get(R.string.prediction_adjust)
            // A null stored value falls back to 0, so the label shows "0%".
            binding.barValueSize.setProgress(paramToolsSettingPredictionListener.value ?: 0f,)
            // The label truncates the progress, so 37.8 shows as "37%".
            binding.tvValueNumber.text = "${binding.barValueSize.progress.toInt()}%"
        }

        binding.barValueSize.setChangeListener { _, progress ->
            value = progress
            binding.tvValueNumber.text = "${value.toInt()}%"
            // Sends the value on every change, not only when the panel closes.
            sendListener()
        }
        binding.imvPanelCancel.onClick {
            (activityViewModel as DrawViewModel?)?.paramToolsSettingPredictionClose?.value = false
        }
    }
    fun sendListener() {
        (activityViewModel as DrawViewModel?)?.let {
            it.paramToolsSettingPredictionListener.value = value
        }
    }

    override fun onOpen() {

    }

    override fun onClose(fromUser: Boolean) {

    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
