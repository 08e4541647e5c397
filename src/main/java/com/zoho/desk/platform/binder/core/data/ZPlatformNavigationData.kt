/*
 * Describes one navigation request, built step by step through a fluent builder. Callers write
 * ZPlatformNavigationData() to get a Builder, chain setters that each record a value and return
 * the same builder, then call build. build copies the recorded values into a new instance, whose
 * properties can only be read from outside. All intent-related setters write into a single
 * ZPlatformIntentData object that the builder owns.
 */
package com.zoho.desk.platform.binder.core.data

import android.net.Uri
import android.os.Bundle

class ZPlatformNavigationData private constructor() {
    var isAdd: Boolean = false
        private set
    var isFinish: Boolean = false
        private set
    var isPassOn: Boolean = false
        private set
    var navigationKey: String? = null
        private set
    var requestKey: String? = null
        private set
    var intentData: ZPlatformIntentData? = null
        private set
    var passData: Bundle? = null
        private set
    var popUpTo: String? = null
        private set

    class Builder {
        private var isAdd: Boolean = false
        private var isFinish: Boolean = false
        private var isPassOn: Boolean = false
        private var navigationKey: String? = null
        private var requestKey: String? = null
        /**
         * Created once per builder and never replaced. build hands over this same object instead
         * of a copy, so every instance built from one builder shares it, and intentData is never
         * null.
         */
        private val zPlatformIntentData = ZPlatformIntentData()
        private var passData: Bundle? = null
        private var popUpTo: String? = null

        fun add(): Builder {
            isAdd = true
            return this
        }

        fun finishCurrentScreen(): Builder {
            isFinish = true
            return this
        }

        fun onPackageNotFound(callback: () -> Unit): Builder {
            zPlatformIntentData.onPackageNonFoundCallback = callback
            return this
        }

        fun passOn(): Builder {
            isPassOn = true
            return this
        }

        fun setNavigationKey(navigationKey: String?): Builder {
            this.navigationKey = navigationKey
            return this
        }

        /**
         * Setting a request key also turns isAdd on. No builder method turns isAdd off again.
         */
        fun setRequestKey(requestKey: String): Builder {
            this.requestKey = requestKey
            isAdd = true
            return this
        }

        fun passData(data: Bundle): Builder {
            this.passData = data
            return this
        }

        fun popUpTo(screen: String): Builder {
            this.popUpTo = screen
            return this
        }

        /**
         * This is the only share overload that sets isActionView to true, and it leaves any
         * earlier file type or text in place. The last share call decides the flag:
         * setShareIntentData(uri) followed by setShareIntentData("hi") ends with isActionView
         * false, text "hi", and the URI still set.
         */
        fun setShareIntentData(uri: Uri): Builder {
            zPlatformIntentData.nativeActionFileURI = uri
            zPlatformIntentData.isActionView = true
            return this
        }

        fun setShareIntentData(uri: Uri, fileType: String): Builder {
            zPlatformIntentData.nativeActionFileURI = uri
            zPlatformIntentData.nativeActionFileType = fileType
            zPlatformIntentData.isActionView = false
            return this
        }

        fun setShareIntentData(text: String, fileType: String = "text/*"): Builder {
            zPlatformIntentData.isActionView = false
            zPlatformIntentData.nativeActionFileType = fileType
            zPlatformIntentData.nativeActionText = text
            return this
        }

        /**
         * Sets only the URI and leaves isActionView and the file type as earlier calls left them.
         */
        fun setCameraIntentData(fileURI: Uri): Builder {
            zPlatformIntentData.nativeActionFileURI = fileURI
            return this
        }

        fun setDocumentWriterData(name: String, type: String = "*/*"): Builder {
            zPlatformIntentData.nativeActionName = name
            zPlatformIntentData.nativeActionFileType = type
            return this
        }

        fun setDocumentPreviewData(path: Uri, type: String = "*/*"): Builder {
            zPlatformIntentData.nativeActionFileURI = path
            zPlatformIntentData.nativeActionFileType = type
            return this
        }

        fun setPackageName(packageName: String): Builder {
            zPlatformIntentData.nativeActionPackageName = packageName
            return this
        }

        /**
         * The builder stays usable after build. Later calls change the scalar fields of later
         * builds only, but they do change the intent data of instances that were already built.
         */
        fun build(): ZPlatformNavigationData {
            val navigationData = ZPlatformNavigationData()
            navigationData.isAdd = isAdd
            navigationData.isFinish = isFinish
            navigationData.isPassOn = isPassOn
            navigationData.navigationKey = navigationKey
            navigationData.requestKey = requestKey
            navigationData.intentData = zPlatformIntentData
            navigationData.passData = passData
            navigationData.popUpTo = popUpTo
            return navigationData
        }
    }

    companion object {
        /**
         * The constructor is private, so outside code that calls ZPlatformNavigationData()
         * resolves to this operator and gets a fresh Builder.
         */
        operator fun invoke(): Builder {
            return Builder()
        }
    }
}
