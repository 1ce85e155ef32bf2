/*
 * A fragment that shows one step of the what's-new onboarding: an image, a title and a
 * description. The factories store those three resource IDs in the arguments bundle, and
 * onCreateView reads them back to fill the layout. There are four factories, one per step, and
 * each differs only in its resources. The fragment has no presenter; initViews only performs
 * dependency injection.
 */
package ru.talrifen.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class WhatsNewStepFragment : BaseMcpFragment() {

    /**
     * A null result means no presenter is created for this screen.
     */
    override fun createPresenter() = null

    override fun initViews() {
        // Injects the fragment's dependencies from the application component.
        AppUtils.getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_whats_new_step, container, false).apply {
        // Arguments must be set before the view is created, as the factories do. Otherwise the !!
        // throws. The stored ints are resource IDs, passed to setImageResource and setText(Int).
        findViewById<ImageView>(R.id.imageView)!!.setImageResource(arguments!!.getInt(KEY_IMAGE))
        findViewById<TextView>(R.id.titleView)!!.setText(arguments!!.getInt(KEY_TITLE))
        findViewById<TextView>(R.id.descriptionView)!!.setText(arguments!!.getInt(KEY_DESCRIPTION))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The same keys are used by the factories to write the bundle and by onCreateView to read
         * it.
         */
        private const val KEY_IMAGE = "key_image"
        private const val KEY_TITLE = "key_title"
        private const val KEY_DESCRIPTION = "key_description"

        /**
         * Passing the values as fragment arguments means they are restored when the system
         * recreates the fragment.
         */
        fun createStep1(): WhatsNewStepFragment {
            val fragment = WhatsNewStepFragment()
            val args = Bundle()
            args.putInt(KEY_IMAGE, R.drawable.onboarding_2_0_step_1)
            args.putInt(KEY_TITLE, R.string.whats_new_step1_title)
            args.putInt(KEY_DESCRIPTION, R.string.whats_new_step1_description)
            fragment.arguments = args
            return fragment
        }

        fun createStep2(): WhatsNewStepFragment {
            val fragment = WhatsNewStepFragment()
            val args = Bundle()
            args.putInt(KEY_IMAGE, R.drawable.onboarding_2_0_step_2)
            args.putInt(KEY_TITLE, R.string.whats_new_step2_title)
            args.putInt(KEY_DESCRIPTION, R.string.whats_new_step2_description)
            fragment.arguments = args
            return fragment
        }

        fun createStep3(): WhatsNewStepFragment {
            val fragment = WhatsNewStepFragment()
            val args = Bundle()
            args.putInt(KEY_IMAGE, R.drawable.onboarding_2_0_step_3)
            args.putInt(KEY_TITLE, R.string.whats_new_step3_title)
            args.putInt(KEY_DESCRIPTION, R.string.whats_new_step3_description)
            fragment.arguments = args
            return fragment
        }

        fun createStep4(): WhatsNewStepFragment {
            val fragment = WhatsNewStepFragment()
            val args = Bundle()
            args.putInt(KEY_IMAGE, R.drawable.onboarding_2_0_step_4)
            args.putInt(KEY_TITLE, R.string.whats_new_step4_title)
            args.putInt(KEY_DESCRIPTION, R.string.whats_new_step4_description)
            fragment.arguments = args
            return fragment
        }
    }

}
