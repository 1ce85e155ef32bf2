/*
 * Collects scan-screen options through chained setters and hands them all to
 * DocScanFragment.newInstance when build is called. Each setter stores its argument and returns
 * the same builder, so calls can come in any order, and only setRecognitionTimeMillis checks its
 * input. setDocConfig must run before build, because docConfig is lateinit and reading it unset
 * throws UninitializedPropertyAccessException.
 */
package ru.tinkoff.core.components.docscan

import java.io.Serializable
import java.util.HashSet
import ru.talrifen.cards.DocScanFragment
import ru.tinkoff.core.components.docscan.ui.DocConfig

object DocScan {

    class FragmentBuilder : Serializable {

        private lateinit var docConfig: DocConfig
        /**
         * This 5000 ms default is used whenever setRecognitionTimeMillis is never called.
         */
        private var recognitionTimeMillis: Int = 5000
        private var isRequiredToRecognizeAllFields: Boolean = false
        private var isDebugModeEnabled: Boolean = false
        private var saveDocImage: Boolean = false
        /**
         * Stays null unless setCancelButtonColor is called, and is passed to the fragment as null
         * in that case.
         */
        private var cancelButtonColor: Int? = null
        private var galleryActivityClass: Class<*>? = null
        private var customActionButtonText: String? = null
        /**
         * Holds the caller's set instance itself rather than a copy, so changes made to that set
         * before build are seen by the fragment.
         */
        private var requestedFieldNames: HashSet<String>? = null

        fun build(): DocScanFragment {
            // The argument order must match newInstance's parameters; several are Booleans or
            // nullable, so a swapped pair would still compile.
            return DocScanFragment.newInstance(
                docConfig, customActionButtonText, galleryActivityClass,
                isDebugModeEnabled, isRequiredToRecognizeAllFields,
                recognitionTimeMillis, requestedFieldNames, saveDocImage, cancelButtonColor
            )
        }

        fun setCancelButtonColor(cancelButtonColor: Int): FragmentBuilder {
            this.cancelButtonColor = cancelButtonColor
            return this
        }

        fun setCustomActionButtonText(customActionButtonText: String?): FragmentBuilder {
            this.customActionButtonText = customActionButtonText
            return this
        }

        fun setDocConfig(docConfig: DocConfig): FragmentBuilder {
            this.docConfig = docConfig
            return this
        }

        fun setGalleryActivityClass(
            galleryActivityClass: Class<*>?
        ): FragmentBuilder {
            this.galleryActivityClass = galleryActivityClass
            return this
        }

        fun setIsDebugModeEnabled(isDebugModeEnabled: Boolean): FragmentBuilder {
            this.isDebugModeEnabled = isDebugModeEnabled
            return this
        }

        fun setIsRequiredToRecognizeAllFields(
            isRequiredToRecognizeAllFields: Boolean
        ): FragmentBuilder {
            this.isRequiredToRecognizeAllFields = isRequiredToRecognizeAllFields
            return this
        }

        fun setRecognitionTimeMillis(recognitionTimeMillis: Int): FragmentBuilder {
            // Zero and negative values are rejected before assignment, so a failed call leaves the
            // previous value in place.
            if (recognitionTimeMillis <= 0) {
                throw IllegalArgumentException("Recognition time must be positive!")
            }
            this.recognitionTimeMillis = recognitionTimeMillis
            return this
        }

        fun setRequestedFieldNames(
            requestedFieldNames: HashSet<String>?
        ): FragmentBuilder {
            this.requestedFieldNames = requestedFieldNames
            return this
        }

        fun setSaveDocImage(saveDocImage: Boolean): FragmentBuilder {
            this.saveDocImage = saveDocImage
            return this
        }
    }
}
