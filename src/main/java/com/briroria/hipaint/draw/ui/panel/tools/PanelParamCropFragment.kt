/*
 * Runs the crop-size panel of the drawing tools. Two text fields hold a crop width and height, and
 * each panel action is reported to the shared DrawViewModel as a Triple: the first element tags
 * the action and the other two carry the current width and height. Sizes come in through
 * setParamToolsCropLiveData, whose observer fills the fields, and go out through paramToolsCrop.
 * Two TextWatchers check each entry against a minimum of 10 and the original project size, and
 * while a ratio is locked each one rewrites the other field, so both share the last_*, isInvalid_*
 * and ratio_w_h state. onActionStart must run before the panel is used, since it attaches the
 * observer and every listener.
 */
package com.briroria.hipaint.draw.ui.panel.tools

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.briroria.app.base.extend.ui.onClick
import com.briroria.app.base.framework.base.model.BaseViewModel
import com.briroria.hipaint.common.base.BaseUIFragment
import com.briroria.hipaint.common.base.BaseUIViewModel
import com.briroria.hipaint.common.base.MyUtil
import com.briroria.hipaint.draw.databinding.DrawFragmentPanelParamCropLayoutBinding
import com.briroria.hipaint.draw.model.DrawViewModel

class PanelParamCropFragment : BaseUIFragment<DrawFragmentPanelParamCropLayoutBinding, BaseUIViewModel>(), IPanelToolsState {

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): DrawFragmentPanelParamCropLayoutBinding {
        return DrawFragmentPanelParamCropLayoutBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Gets the DrawViewModel from the activity's ViewModelProvider, so this panel reads and writes
     * the same instance as the activity; it returns null while the fragment has no activity.
     */
    override fun onActivityViewModelProvider(): BaseViewModel? {
        return activity?.let {
            ViewModelProvider(it).get(DrawViewModel::class.java)
        }
    }

    override fun onOpen() {
    }

    /**
     * Reports code -1 with the last entered size, whether or not that size is currently marked
     * invalid.
     */
    override fun onClose(fromUser: Boolean) {
        (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(-1, last_width, last_height)
    }

    /**
     * The observer is attached first, then init() writes the size into the fields, then clicks and
     * watchers are added, so init()'s own setText calls run before any watcher exists.
     */
    @SuppressLint("SetTextI18n")
    override fun onActionStart(contentView: View) {
        super.onActionStart(contentView)
        (getActivityViewModel() as DrawViewModel?)?.apply {
            setParamToolsCropLiveData.observe(this@PanelParamCropFragment) {
                // Both fields start at -1, so only the first delivered size becomes the working
                // size and is kept in init_w/init_h for Reset; later deliveries reach last_width
                // and last_height only through the text watchers.
                if (last_width < 0 && last_height < 0) {
                    last_width = it.first.toInt()
                    last_height = it.second.toInt()
                    init_w = it.first.toInt()
                    init_h = it.second.toInt()
                }
                // The bounds are stored before the text is set because setText fires the watchers,
                // which check the new text against oriproj_width and oriproj_height.
                oriproj_width = it.third.toInt()
                oriproj_height = it.four.toInt()
                binding!!.ivCropWidth.setText("${it.first}")
                binding!!.ivCropHeight.setText("${it.second}")
            }
        }
        MyUtil.disableEditTextCopyCutPaste(binding!!.ivCropWidth)
        MyUtil.disableEditTextCopyCutPaste(binding!!.ivCropHeight)
        init()
        initViewClick()
    }

    /**
     * Set when the matching field holds text that is not a number or is out of range; either flag
     * blocks Ratio, OK and the code 5 updates.
     */
    private var isInvalid_w: Boolean = false
    private var isInvalid_h: Boolean = false
    /**
     * Recorded by beforeTextChanged and cleared at the end of afterTextChanged; a change publishes
     * code 5 only while it is true.
     */
    private var isCropInputValueChanging_w: Boolean = false
    private var isCropInputValueChanging_h: Boolean = false
    /**
     * Example: Ratio pressed at 800 x 600 stores 800 / 600 = 1.3333.
     */
    private var ratio_w_h: Float = 0F//保持定比例,同时可以检测是否开启了定比例
    /**
     * Upper bounds for width and height, taken from the third and fourth values of each delivered
     * size.
     */
    private var oriproj_width: Int = 0
    private var oriproj_height: Int = 0
    val MIN_CANVAS_WIDTH: Int = 10
    val MIN_CANVAS_HEIGHT: Int = 10
    /**
     * 当前裁切的宽高
     */
    private var last_width: Int = -1
    private var last_height: Int = -1
    /**
     * Size from the first delivery, restored by the Reset button.
     */
    private var init_w: Int = 0
    private var init_h: Int = 0

    @SuppressLint("SetTextI18n")
    fun init() {
        isInvalid_w = false
        isInvalid_h = false
        ratio_w_h = 0F
        binding!!.ivCropRatio.visibility = View.VISIBLE
        binding!!.ivCropRatioActive.visibility = View.INVISIBLE
        binding!!.ivCropWidth.setTextColor(Color.WHITE)
        binding!!.ivCropHeight.setTextColor(Color.WHITE)
        binding!!.ivCropWidth.setText("$last_width")
        binding!!.ivCropWidth.text?.apply { binding!!.ivCropWidth.setSelection(this.length) }
        binding!!.ivCropHeight.setText("$last_height")
        binding!!.ivCropHeight.text?.apply { binding!!.ivCropHeight.setSelection(this.length) }
    }

    @SuppressLint("SetTextI18n")
    fun initViewClick() {
        // Cancel reports code 0 with the current size and changes no state.
        binding!!.ivCropCancel.onClick {
            (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(0, last_width, last_height)
        }
        binding!!.ivCropRatio.onClick {
            // The ratio can be locked only while both fields are valid; it is taken from the
            // current size and code 1 is published.
            if (!isInvalid_w && !isInvalid_h){
                binding!!.ivCropRatioActive.visibility = View.VISIBLE
                binding!!.ivCropRatio.visibility = View.INVISIBLE
                ratio_w_h = (last_width.toFloat()) / (last_height.toFloat())
                (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(1, last_width, last_height)
            }
        }
        binding!!.ivCropRatioActive.onClick {
            binding!!.ivCropRatio.visibility = View.VISIBLE
            binding!!.ivCropRatioActive.visibility = View.INVISIBLE
            ratio_w_h = 0F
            (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(2, last_width, last_height)
        }
        // init() runs first with the current size and unlocks the ratio; last_width and
        // last_height are then set to init_w/init_h before the setText calls, so those calls hit
        // the watchers' unchanged-value return and only code 3 is published.
        binding!!.ivCropReset.onClick {
            init()
            (getActivityViewModel() as DrawViewModel?)?.also {
                last_width = init_w
                last_height = init_h
                it.paramToolsCrop.value = Triple(3, last_width, last_height)
                binding!!.ivCropWidth.setText("$last_width")
                binding!!.ivCropHeight.setText("$last_height")
            }
        }
        // OK publishes code 4 only when both sizes are valid; otherwise the click does nothing.
        binding!!.ivCropOk.onClick {
            if (!isInvalid_w && !isInvalid_h) {
                (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(4, last_width, last_height)
            }
        }
        // Selecting the whole value on focus lets the first keystroke replace it.
        binding!!.ivCropWidth.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding!!.ivCropWidth.selectAll()
            }
        }
        binding!!.ivCropHeight.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding!!.ivCropHeight.selectAll()
            }
        }
        binding!!.ivCropWidth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // False only for an edit that starts at index 0 and replaces existing characters
                // with new ones, which is what setText on a non-empty field does, so text written
                // by the other watcher or by the observer publishes nothing. Typing over a
                // selection that starts at index 0 also gives false; inserting elsewhere or
                // deleting gives true.
                isCropInputValueChanging_w = start != 0 || count <= 0 || after <= 0
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // Empty, non-numeric or out-of-Int text throws NumberFormatException, which marks
                // the width invalid and red, so OK and Ratio are blocked.
                try {
                    val txt = binding!!.ivCropWidth.text.toString().trim { it <= ' ' }
                    val text_width = txt.toInt()
                    // Each watcher writes into the other field, so this early exit on an unchanged
                    // value is what stops the two watchers from re-triggering each other. An
                    // invalid width is checked again, so a field emptied and refilled recovers.
                    if (last_width == text_width && !isInvalid_w) {
                        return//相同的值不会再次执行接下来的代码
                    }
                    last_width = text_width

                    // The valid range is 10 up to oriproj_width inclusive; the value is kept in
                    // last_width even when it is out of range.
                    if (text_width < MIN_CANVAS_WIDTH || text_width > oriproj_width) {
                        isInvalid_w = true
                        binding!!.ivCropWidth.setTextColor(Color.RED)
                    } else {
                        if (isInvalid_w){
                            isInvalid_w = false
                            binding!!.ivCropWidth.setTextColor(Color.WHITE)
                        }
                    }

                    // With a locked ratio the height follows, rounded by adding 0.5: width 401 at
                    // 1.3333 gives 401 / 1.3333 + 0.5 = 301.25, so height 301.
                    if (ratio_w_h > 0F) {
                        val text_height = ((text_width.toFloat()) / ratio_w_h + 0.5F).toInt()
                        if (last_height != text_height){
                            if (text_height < MIN_CANVAS_HEIGHT || text_height > oriproj_height) {
                                isInvalid_h = true
                                binding!!.ivCropHeight.setTextColor(Color.RED)
                            } else {
                                if (isInvalid_h) {
                                    isInvalid_h = false
                                    binding!!.ivCropHeight.setTextColor(Color.WHITE)
                                }
                            }
                            // The height field is rewritten only when it is not being edited, so
                            // the user's own typing there is kept; code 5 is published only in
                            // this branch, after the height watcher has run on the new text.
                            if (!binding!!.ivCropHeight.isFocused){
                                binding!!.ivCropHeight.setText("${text_height}")
                                if (isCropInputValueChanging_w && !isInvalid_w && !isInvalid_h){
                                    (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(5, text_width,text_height)
                                }
                            }
                        }

                    } else {
                        // With no ratio the height is left alone; it is read back from the height
                        // field's text, not from last_height, to pair with the new width for code
                        // 5.
                        if (isCropInputValueChanging_w && !isInvalid_w && !isInvalid_h){
                            val txt = binding!!.ivCropHeight.text.toString().trim { it <= ' ' }
                            val text_height = txt.toInt()
                            (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(5, text_width,text_height)
                        }
                    }
                } catch (e: NumberFormatException) {
                    isInvalid_w = true
                    binding!!.ivCropWidth.setTextColor(Color.RED)
                }
                // Reached on every path except the unchanged-value return; beforeTextChanged sets
                // the flag again before the next change.
                isCropInputValueChanging_w = false
            }
        })
        binding!!.ivCropHeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Same rule as the width field's beforeTextChanged.
                isCropInputValueChanging_h = start != 0 || count <= 0 || after <= 0
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Mirrors the width watcher with the roles swapped; a bad number marks the height
            // invalid in the catch below.
            override fun afterTextChanged(s: Editable) {
                try {
                    val txt = binding!!.ivCropHeight.text.toString().trim { it <= ' ' }
                    val text_height = txt.toInt()
                    if (last_height == text_height && !isInvalid_h) {
                        return
                    }
                    last_height = text_height
                    if (text_height < MIN_CANVAS_HEIGHT || text_height > oriproj_height) {
                        isInvalid_h = true
                        binding!!.ivCropHeight.setTextColor(Color.RED)
                    } else {
                        if (isInvalid_h){
                            isInvalid_h = false
                            binding!!.ivCropHeight.setTextColor(Color.WHITE)
                        }
                    }

                    if (ratio_w_h > 0F) {
                        // Width follows height, rounded: height 301 at 1.3333 gives 401.33 + 0.5 =
                        // 401.83, so 401. When this runs from the width watcher's setText, that
                        // equals last_width, so nothing more is written.
                        val text_width = ((text_height.toFloat()) * ratio_w_h + 0.5F).toInt()
                        if (last_width != text_width){
                            if (text_width < MIN_CANVAS_WIDTH || text_width > oriproj_width) {
                                isInvalid_w = true
                                binding!!.ivCropWidth.setTextColor(Color.RED)
                            } else {
                                if (isInvalid_w) {
                                    isInvalid_w = false
                                    binding!!.ivCropWidth.setTextColor(Color.WHITE)
                                }
                            }
                            if (!binding!!.ivCropWidth.isFocused){
                                binding!!.ivCropWidth.setText("${text_width}")
                                if (isCropInputValueChanging_h && !isInvalid_w && !isInvalid_h){
                                    (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(5, text_width,text_height)
                                }
                            }
                        }
                    } else {
                        // Reads the width from its field's text to pair with the new height for
                        // code 5.
                        if (isCropInputValueChanging_h && !isInvalid_w && !isInvalid_h){
                            val txt = binding!!.ivCropWidth.text.toString().trim { it <= ' ' }
                            val text_width = txt.toInt()
                            (getActivityViewModel() as DrawViewModel?)?.paramToolsCrop?.value = Triple(5, text_width,text_height)
                        }
                    }
                } catch (e: NumberFormatException) {
                    isInvalid_h = true
                    binding!!.ivCropHeight.setTextColor(Color.RED)
                }
                isCropInputValueChanging_h = false
            }

        })
    }
}
