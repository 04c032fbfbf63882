/*
 * Shows a leaderboard web page in a Fragment that takes over the host activity's content view. The
 * leaderboard arguments travel as a JSON string in the fragment bundle and are decoded in
 * onCreate, which also builds the save-image handler and its permission launcher. onViewCreated
 * then builds the WebView with its JS bridge handlers, starts watching the view model, and asks it
 * for the page URL; each successful state loads that URL. The close button and the progress
 * wrapper's close callback both call hide, which finishes the whole activity.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.taptap.sdk.components.androidx.webview.TapSDKWebViewFactory
import com.taptap.sdk.components.androidx.webview.TapSDKWebViewProgress
import com.taptap.sdk.components.androidx.webview.inteceptor.DefaultInterceptor
import com.taptap.sdk.components.androidx.webview.inteceptor.RealChain
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.NativeCloseHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.OpenUserProfileDialogHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.SaveImageHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.ShareImageHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.TapSdkCommonParamsHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.TapSdkEnvHandler
import com.taptap.sdk.kit.internal.extensions.gone
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.kit.internal.extensions.visible
import com.taptap.sdk.leaderboard.LeaderboardInitializeTask
import com.taptap.sdk.leaderboard.androidx.LeaderboardFactory
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.androidx.databinding.DialogFragmentLeaderboardBinding
import com.taptap.sdk.leaderboard.androidx.utils.viewModels
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderboardViewModel
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.ui.ILeaderboardDialogFragment
import com.taptap.sdk.leaderboard.ui.Target
import com.taptap.sdk.leaderboard.ui.UiState
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class AndroidxLeaderboardDialogFragment : Fragment(), ILeaderboardDialogFragment {
    /**
     * Built through LeaderboardFactory from the SDK options held by LeaderboardInitializeTask; it
     * is first touched in onViewCreated, by setupObservers and loadData.
     */
    private val viewModel: LeaderboardViewModel by viewModels {
        LeaderboardFactory(LeaderboardInitializeTask.sdkOptions)
    }

    /**
     * Looked up once, on first use, when configureWebviewContainer builds the common-params
     * handler.
     */
    private val loginService by lazy {
        ServiceManager.getService(
            LoginService::class.java
        )
    }

    private lateinit var binding: DialogFragmentLeaderboardBinding
    /**
     * Nullable so that onDestroy does nothing with it when no view was ever created.
     */
    private var progressWebViewContainer: TapSDKWebViewProgress.ProgressWebViewContainer? = null
    /**
     * Set in onCreate only when the bundle holds the JSON argument; loadData reads it, so it must
     * be set before the view is created.
     */
    private lateinit var dialogArgs: LeaderboardDialogArguments
    /**
     * Created in onCreate so the WebView built later in onViewCreated can register this same
     * instance.
     */
    private lateinit var saveImageHandler: SaveImageHandler
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * Builds the WebView, wraps it with a progress bar and adds the wrapper to the layout, so
     * binding must already be inflated.
     */
    private fun configureWebviewContainer(): WebView {
        val webView =
            TapSDKWebViewFactory.create(requireContext().applicationContext)
                .applyTapSDKBasicSettings()
                .withDefaultWebViewClient(
                    RealChain(listOf(DefaultInterceptor()))
                )
                .withDefaultWebChromeClient()
                .withCookies(LEADERBOARD_HOST, hashMapOf("skip_captcha" to "1"))
                .withWebContentsDebuggingEnabled(false)
                .registerJSBridgeHandler(saveImageHandler)
                .registerJSBridgeHandler(ShareImageHandler(FEATURE_SHARE_IMG, requireContext(), {
                    // The share callback is looked up each time a share finishes, so a callback
                    // set after the page opened still hears the result; with none set, the result
                    // is dropped.
                    TapTapLeaderboard.getShareCallback()?.onShareSuccess(it)
                }, {
                    TapTapLeaderboard.getShareCallback()?.onShareFailed(it)
                }))
                .registerJSBridgeHandler(
                    NativeCloseHandler(FEATURE_NATIVE_CLOSE, requireContext(), ::toggleCloseIcon)
                )
                .registerJSBridgeHandler(OpenUserProfileDialogHandler(FEATURE_OPEN_USER_CARD, requireContext()) {
                    // The profile is shown over the host activity, not over this fragment.
                    TapTapLeaderboard.showTapUserProfile(requireActivity(), it)
                })
                .registerJSBridgeHandler(
                    TapSdkEnvHandler(
                        FEATURE_TAP_ENV,
                        requireContext(),
                        LeaderboardInitializeTask.sdkOptions,
                        TapTapLeaderboard.getShareCallback() != null
                    )
                )
                .registerJSBridgeHandler(
                    TapSdkCommonParamsHandler(
                        FEATURE_COMMON_PARAMS,
                        requireContext(),
                        LeaderboardInitializeTask.sdkOptions,
                        getAccessTokenByLoginService(loginService)
                    )
                )
                .build()
        // The wrapper's close callback uses hide, so it also finishes the activity.
        progressWebViewContainer =
            TapSDKWebViewProgress.wrapWithProgressBar(
                requireContext(),
                webView,
                { hide() },
                true
            )
        // The wrapper, not the bare WebView, fills the container.
        binding.webViewContainer.addView(
            progressWebViewContainer,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Returns the inner WebView so the observer loads URLs into it and not into the wrapper.
        return webView
    }

    /**
     * Null when there is no service, no current account or no token; otherwise the token object
     * serialized to a JSON string.
     */
    private fun getAccessTokenByLoginService(loginService: LoginService?): String? {
        return loginService?.currentTapAccount?.sdkToken?.let { Json.encodeToString(it) }
    }

    private fun initSaveImageHandler() {
        saveImageHandler = SaveImageHandler(FEATURE_SAVE_IMG, requireContext())
        // The launcher is created against the activity and handed back to the handler, which uses
        // it to ask for a permission when saving.
        permissionLauncher = saveImageHandler.createPermissionLauncher(requireActivity())
        saveImageHandler.setPermissionLauncher(permissionLauncher)
    }

    /**
     * Gives no result directly; the URL arrives later through webViewState.
     */
    private fun loadData() {
        viewModel.getLeaderboardUrl(
            dialogArgs.leaderboardId,
            dialogArgs.leaderboardCollection
        )
    }

    private fun setupObservers(view: WebView) {
        // Uses the fragment's lifecycle scope, so collection lasts until the fragment is
        // destroyed, not just until its view goes.
        lifecycleScope.launch {
            viewModel.webViewState.collect { state ->
                if (state is UiState.Success) {
                    view.loadUrl(state.data)
                }
            }
        }
    }

    override fun hide() {
        // Ends the host activity rather than only removing this fragment.
        requireActivity().finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no JSON entry, dialogArgs stays unset.
        arguments?.also {
            val jsonStr = it.getString(EXTRA_COM_TAPTAP_SDK_LEADERBOARD_ANDROIDX_LEADERBOARD)
            jsonStr?.let { json ->
                dialogArgs = Json.decodeFromString(json)
            }
        }
        initSaveImageHandler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentLeaderboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup runs before destroy, and both are skipped when no WebView was built.
        progressWebViewContainer?.cleanup()
        progressWebViewContainer?.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView is built first because the observer needs it as the target for loaded URLs.
        setupObservers(configureWebviewContainer())
        loadData()
        binding.leaderboardWebClose.setDebounceClickListener { hide() }
    }

    // Shows or hides the native close button as requested by the web page.
    private fun toggleCloseIcon(isShow: Boolean) {
        if (isShow) {
            binding.leaderboardWebClose.visible()
        } else {
            binding.leaderboardWebClose.gone()
        }
    }

    companion object {
        /**
         * The same key is written by newInstance and read back in onCreate.
         */
        private const val EXTRA_COM_TAPTAP_SDK_LEADERBOARD_ANDROIDX_LEADERBOARD =
            "extra_com_taptap_sdk_leaderboard_androidx_leaderboard"

        /**
         * Used as the fragment tag by show.
         */
        private const val TAG = "com_taptap_sdk_leaderboard_androidx_leaderboard_dialog_fragment"

        /**
         * The host that receives the skip_captcha cookie.
         */
        private const val LEADERBOARD_HOST = "https://www.web-host.example/"

        /**
         * These are the names under which the JS bridge handlers are registered in
         * configureWebviewContainer.
         */
        private const val FEATURE_SAVE_IMG = "saveImage"
        private const val FEATURE_SHARE_IMG = "openImgShareWindow"
        private const val FEATURE_NATIVE_CLOSE = "showNativeClose"
        private const val FEATURE_OPEN_USER_CARD = "openTapUserCard"
        private const val FEATURE_TAP_ENV = "tapEnv"
        private const val FEATURE_COMMON_PARAMS = "getCommonParams"

        /**
         * Serializes the arguments to JSON so they fit into the bundle as a single string.
         */
        fun newInstance(arguments: LeaderboardDialogArguments): AndroidxLeaderboardDialogFragment {
            return AndroidxLeaderboardDialogFragment().apply {
                this.arguments = Bundle().apply {
                    putString(
                        EXTRA_COM_TAPTAP_SDK_LEADERBOARD_ANDROIDX_LEADERBOARD,
                        Json.encodeToString(arguments)
                    )
                }
            }
        }
    }

    override fun show(target: Target) {
        // If the target's manager is not a FragmentManager, nothing is shown; otherwise this
        // fragment replaces whatever sits in the activity's content root.
        val manager = target.manager as? FragmentManager
        manager?.beginTransaction()
            ?.replace(android.R.id.content, this, TAG)
            ?.commit()
    }
}
