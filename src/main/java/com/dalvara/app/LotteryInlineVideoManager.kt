/*
 * Exposes YouTubeVideoView to React Native as the native component "LotteryInlineVideo". It
 * forwards the videoId prop to the view, routes a single fullscreen command to reloadFullscreen
 * and calls destroyWebView when React drops the view.
 */
package com.dalvara.app

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class LotteryInlineVideoManager : SimpleViewManager<YouTubeVideoView>() {
  override fun getName() = "LotteryInlineVideo"

  /**
   * Id 1 and the name "fullscreen" must stay in step with the two receiveCommand overloads below,
   * which accept either form.
   */
  override fun getCommandsMap(): Map<String, Int> = mapOf("fullscreen" to 1)

  @ReactProp(name = "videoId")
  fun setVideoId(view: YouTubeVideoView, value: String?) {
    view.setVideoId(value)
  }

  override fun createViewInstance(context: ThemedReactContext): YouTubeVideoView {
    return YouTubeVideoView(context)
  }

  override fun onDropViewInstance(view: YouTubeVideoView) {
    view.destroyWebView()
    super.onDropViewInstance(view)
  }

  override fun receiveCommand(view: YouTubeVideoView, commandId: Int, args: ReadableArray?) {
    if (commandId == 1) view.reloadFullscreen()
  }

  override fun receiveCommand(view: YouTubeVideoView, commandId: String, args: ReadableArray?) {
    if (commandId == "fullscreen") view.reloadFullscreen()
  }
}
