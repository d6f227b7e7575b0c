/*
 * Shows a panel of four shape buttons and a cancel button, keeps at most one shape button
 * selected, and mirrors that choice into the activity-scoped DrawViewModel's paramToolsShape.
 * Shape codes are 1 line, 2 circle, 3 rect and 4 broken, with 0 meaning no shape and -1 posted by
 * cancel. onActionStart wires the click handlers first and then replays the saved lastShapeMode
 * through setShapeMode. Each toggle writes the new code to both the view model and
 * SharedPreferenceUtil, so the choice survives the panel being reopened.
 */
package com.briroria.hipaint.draw.ui.panel.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.briroria.app.base.base.SharedPreferenceUtil
import com.briroria.app.base.extend.ui.onClick
import com.briroria.app.base.framework.base.model.BaseViewModel
import com.briroria.hipaint.common.base.BaseUIFragment
import com.briroria.hipaint.common.base.BaseUIViewModel
import com.briroria.hipaint.draw.databinding.DrawFragmentPanelParamShapeLayoutBinding
import com.briroria.hipaint.draw.model.DrawViewModel

class PanelParamShapeFragment : BaseUIFragment<DrawFragmentPanelParamShapeLayoutBinding, BaseUIViewModel>(),
    IPanelToolsState {

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DrawFragmentPanelParamShapeLayoutBinding {
        return DrawFragmentPanelParamShapeLayoutBinding.inflate(layoutInflater, container, false)
    }

    override fun onActivityViewModelProvider(): BaseViewModel? {
        // Scoping the provider to the host activity means every fragment asking for DrawViewModel
        // gets the same instance; if the fragment is detached this returns null.
        return activity?.let { ViewModelProvider(it)[DrawViewModel::class.java] }
    }

    override fun onActionStart(contentView: View) {
        super.onActionStart(contentView)
        initViewClick()
        getActivityViewModel<DrawViewModel>()?.let {
            // The restore goes through the toggle logic, so it depends on the button starting
            // unselected. For example, a saved 3 with rect unselected selects rect and writes 3
            // back; a saved 0 falls to the else branch.
            setShapeMode(SharedPreferenceUtil.getInstance(activity).lastShapeMode)
        }
    }

    // Toggles the shape for modes 1..4; any other mode clears the selection.
    fun setShapeMode(mode: Int) {
        when (mode) {
            1 -> {
                // The old state is read before clearAllViewState, otherwise every press would look
                // unselected. For example, pressing an already selected line gives select=false,
                // so all buttons clear and 0 is stored.
                val select = if (binding.imvShapeLine.isSelected) false else true
                clearAllViewState()
                binding.imvShapeLine.isSelected = select
                getActivityViewModel<DrawViewModel>()?.also {
                    it.paramToolsShape.value = if (select) 1 else 0
                    // The `!!` relies on the value assigned on the previous line.
                    SharedPreferenceUtil.getInstance(activity).lastShapeMode = it.paramToolsShape.value!!
                }
            }

            2 -> {
                val select = if (binding.imvShapeCircle.isSelected) false else true
                clearAllViewState()
                binding.imvShapeCircle.isSelected = select
                getActivityViewModel<DrawViewModel>()?.also {
                    it.paramToolsShape.value = if (select) 2 else 0
                    SharedPreferenceUtil.getInstance(activity).lastShapeMode = it.paramToolsShape.value!!
                }
            }

            3 -> {
                val select = if (binding.imvShapeRect.isSelected) false else true
                clearAllViewState()
                binding.imvShapeRect.isSelected = select
                getActivityViewModel<DrawViewModel>()?.also {
                    it.paramToolsShape.value = if (select) 3 else 0
                    SharedPreferenceUtil.getInstance(activity).lastShapeMode = it.paramToolsShape.value!!
                }
            }

            4 -> {
                val select = if (binding.imvShapeBroken.isSelected) false else true
                clearAllViewState()
                binding.imvShapeBroken.isSelected = select
                getActivityViewModel<DrawViewModel>()?.also {
                    it.paramToolsShape.value = if (select) 4 else 0
                    SharedPreferenceUtil.getInstance(activity).lastShapeMode = it.paramToolsShape.value!!
                }
            }

            else -> {
                // Unlike branches 1..4, this path leaves the stored lastShapeMode unchanged.
                clearAllViewState()
                getActivityViewModel<DrawViewModel>()?.also {
                    it.paramToolsShape.value = 0
                }
            }
        }
    }

    fun initViewClick() {
        binding.imvShapeCancel.onClick {
            getActivityViewModel<DrawViewModel>()?.also {
                // Cancel only posts -1; the button selection and the saved preference stay as they
                // were.
                it.paramToolsShape.value = -1
            }
        }
        // Same toggle as setShapeMode branch 1, with the clicked view as `it`.
        binding.imvShapeLine.onClick(100L) {
            val select = if (it.isSelected) false else true
            clearAllViewState()
            it.isSelected = select
            // Inside this block `it` shadows the clicked view and refers to DrawViewModel.
            getActivityViewModel<DrawViewModel>()?.also {
                it.paramToolsShape.value = if (select) 1 else 0
                SharedPreferenceUtil.getInstance(activity).lastShapeMode = it.paramToolsShape.value!!
            }
        }
        binding.imvShapeCircle.onClick(100L) {
            val select = if (it.isSelected) false else true
            clearAllViewState()
            it.isSelected = select
            getActivityViewModel<DrawViewModel>()?.also {
                it.paramToolsShape.value = if (select) 2 else 0
                SharedPreferenceUtil.getInstance(activity).lastShapeMode = it.paramToolsShape.value!!
            }
        }
        binding.imvShapeRect.onClick(100L) {
            val select = if (it.isSelected) false else true
            clearAllViewState()
            it.isSelected = select
            getActivityViewModel<DrawViewModel>()?.also {
                it.paramToolsShape.value = if (select) 3 else 0
                SharedPreferenceUtil.getInstance(activity).lastShapeMode = it.paramToolsShape.value!!
            }
        }
        binding.imvShapeBroken.onClick(100L) {
            val select = if (it.isSelected) false else true
            clearAllViewState()
            it.isSelected = select
            getActivityViewModel<DrawViewModel>()?.also {
                it.paramToolsShape.value = if (select) 4 else 0
                SharedPreferenceUtil.getInstance(activity).lastShapeMode = it.paramToolsShape.value!!
            }
        }
    }

    /**
     * Opening needs no work here, because the state was already restored in onActionStart.
     */
    override fun onOpen() {
    }

    override fun onClose(fromUser: Boolean) {
        getActivityViewModel<DrawViewModel>()?.also {
            // Closing resets the live shape to 0 but keeps the highlighted button and the saved
            // preference, so the next start can restore the last mode.
            it.paramToolsShape.value = 0
        }
    }

    /**
     * Clears only the view highlight; the view model and preference are updated by the callers.
     */
    fun clearAllViewState() {
        binding.imvShapeLine.isSelected = false
        binding.imvShapeCircle.isSelected = false
        binding.imvShapeRect.isSelected = false
        binding.imvShapeBroken.isSelected = false
    }
}
