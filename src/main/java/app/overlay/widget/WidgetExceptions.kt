package app.overlay.widget

/** The widget overlay got in the way of a capture; SaveScreenshotJob shows the widget again. */
class OverlayException(message: String? = null) : Exception(message)

/** A permission the capture flow needs is missing; SaveScreenshotJob notifies and stops. */
class PermissionDeniedException(message: String? = null) : Exception(message)
