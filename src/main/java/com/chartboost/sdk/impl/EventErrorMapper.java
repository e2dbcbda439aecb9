/*
 * Translates internal error types and throwables into the public SdkError, UriError and
 * PresentationError values handed to callers. Enum inputs go through fixed mappings in which
 * several internal types share one public code. Throwables are classified by their exception type,
 * checked in a fixed order. Types not listed fall back to an INTERNAL code, except in
 * mapCallbackError, where an unlisted presentation exception subtype throws instead.
 */
package com.chartboost.sdk.impl;

import com.chartboost.sdk.events.PresentationError;
import com.chartboost.sdk.events.PresentationError.PresentationErrorCode;
import com.chartboost.sdk.events.SdkError;
import com.chartboost.sdk.events.SdkError.ErrorCode;
import com.chartboost.sdk.events.SdkException;
import com.chartboost.sdk.events.SdkException.Category;
import com.chartboost.sdk.events.SdkException.Network.HttpError;
import com.chartboost.sdk.events.SdkException.Network.InternetUnavailable;
import com.chartboost.sdk.events.SdkException.Network.NetworkFailure;
import com.chartboost.sdk.events.UriError;
import com.chartboost.sdk.events.UriError.UriErrorCode;
import com.chartboost.sdk.internal.Model.ErrorTypes.NetworkErrorType;
import com.chartboost.sdk.internal.Model.ErrorTypes.ShowErrorType;
import com.chartboost.sdk.internal.Model.ErrorTypes.UriErrorType;

public abstract class EventErrorMapper {
  /**
   * Compares by reference, so a null type matches nothing and maps to INTERNAL, as do enum values
   * not listed here; for example, TOO_MANY_CONNECTIONS and NETWORK_FAILURE both yield
   * NETWORK_FAILURE.
   */
  public static final SdkError mapNetworkError(NetworkErrorType type) {
    ErrorCode errorCode;
    if (type == NetworkErrorType.INTERNET_UNAVAILABLE) {
      errorCode = ErrorCode.INTERNET_UNAVAILABLE;
    } else if (type == NetworkErrorType.TOO_MANY_CONNECTIONS) {
      errorCode = ErrorCode.NETWORK_FAILURE;
    } else if (type == NetworkErrorType.NETWORK_FAILURE) {
      errorCode = ErrorCode.NETWORK_FAILURE;
    } else if (type == NetworkErrorType.NO_AD_FOUND) {
      errorCode = ErrorCode.NO_AD_FOUND;
    } else if (type == NetworkErrorType.SESSION_NOT_STARTED) {
      errorCode = ErrorCode.SESSION_NOT_STARTED;
    } else if (type == NetworkErrorType.INVALID_RESPONSE) {
      errorCode = ErrorCode.SERVER_ERROR;
    } else if (type == NetworkErrorType.ASSETS_DOWNLOAD_FAILURE) {
      // Download failures, a prefetch still in progress and a missing asset are all reported as
      // ASSET_DOWNLOAD_FAILURE.
      errorCode = ErrorCode.ASSET_DOWNLOAD_FAILURE;
    } else if (type == NetworkErrorType.ASSET_PREFETCH_IN_PROGRESS) {
      errorCode = ErrorCode.ASSET_DOWNLOAD_FAILURE;
    } else if (type == NetworkErrorType.ASSET_MISSING) {
      errorCode = ErrorCode.ASSET_DOWNLOAD_FAILURE;
    } else if (type == NetworkErrorType.INTERNET_UNAVAILABLE_AT_CACHE) {
      // Loss of connectivity during caching is reported the same as plain INTERNET_UNAVAILABLE.
      errorCode = ErrorCode.INTERNET_UNAVAILABLE;
    } else if (type == NetworkErrorType.END_POINT_DISABLED) {
      errorCode = ErrorCode.DISABLED;
    } else {
      errorCode = ErrorCode.INTERNAL;
    }
    return new SdkError(errorCode, null, 2, null);
  }

  /**
   * A throwable that is not an SdkException, including null, leaves asSdkException null, so every
   * check fails and the code is INTERNAL. The checks run in order and the first match wins, so a
   * type that matches several branches gets the earliest one.
   */
  public static final SdkError mapThrowableError(Throwable error) {
    Exception exception = null;
    SdkException asSdkException = error instanceof SdkException ? (SdkException) error : null;
    ErrorCode errorCode;
    if (asSdkException instanceof Category.SessionNotStarted) {
      errorCode = ErrorCode.SESSION_NOT_STARTED;
    } else if (asSdkException instanceof Category.Timeout) {
      errorCode = ErrorCode.TIMEOUT;
    } else if (asSdkException instanceof Category.NoAdFound) {
      errorCode = ErrorCode.NO_AD_FOUND;
    } else if ((asSdkException instanceof Category.AssetDownloadFailed) || (asSdkException instanceof Category.AssetMissing)) {
      errorCode = ErrorCode.ASSET_DOWNLOAD_FAILURE;
    } else if (asSdkException instanceof InternetUnavailable) {
      errorCode = ErrorCode.INTERNET_UNAVAILABLE;
    } else if ((asSdkException instanceof Category.ServerError) || (asSdkException instanceof Category.InvalidResponse)) {
      errorCode = ErrorCode.SERVER_ERROR;
    } else if (asSdkException instanceof Category.AlreadyLoaded) {
      errorCode = ErrorCode.ALREADY_LOADED;
    } else if (asSdkException instanceof Category.InvalidPlacement) {
      errorCode = ErrorCode.INVALID_PLACEMENT;
    } else if (asSdkException instanceof Category.RateLimited) {
      errorCode = ErrorCode.RATE_LIMITED;
    } else if (asSdkException instanceof Category.InvalidRequest) {
      errorCode = ErrorCode.INVALID_REQUEST;
    } else if (asSdkException instanceof Category.NoStorage) {
      errorCode = ErrorCode.NO_STORAGE;
    } else if (asSdkException instanceof Category.WebViewFailed) {
      errorCode = ErrorCode.WEBVIEW_FAILED;
    } else if (asSdkException instanceof Category.WebViewCrashed) {
      errorCode = ErrorCode.WEBVIEW_CRASHED;
    } else if (asSdkException instanceof Category.InvalidAssetUrl) {
      errorCode = ErrorCode.INVALID_ASSET_URL;
    } else if (asSdkException instanceof Category.VastError) {
      errorCode = ErrorCode.VAST_ERROR;
    } else if (asSdkException instanceof NetworkFailure) {
      errorCode = ErrorCode.NETWORK_FAILURE;
    } else if (asSdkException instanceof HttpError) {
      // HTTP errors map to SERVER_ERROR, the same code as server errors and invalid responses.
      errorCode = ErrorCode.SERVER_ERROR;
    } else {
      errorCode = ErrorCode.INTERNAL;
    }
    // Only an Exception is kept as the cause; an Error such as OutOfMemoryError is still
    // classified, but it is attached as null.
    if (error instanceof Exception) {
      exception = (Exception) error;
    }
    return new SdkError(errorCode, exception);
  }

  /**
   * A null type makes the enum switch throw NullPointerException. The message is wrapped in a new
   * Exception created here, so its stack trace starts in this method.
   */
  public static final UriError createUriError(UriErrorType type, String message) {
    UriErrorCode uriErrorCode;
    switch (type) {
      case URI_INVALID:
        uriErrorCode = UriErrorCode.URI_INVALID;
        break;
      case URI_UNRECOGNIZED:
        uriErrorCode = UriErrorCode.URI_UNRECOGNIZED;
        break;
      default:
        uriErrorCode = UriErrorCode.INTERNAL;
        break;
    }
    return new UriError(uriErrorCode, new Exception(message));
  }

  /**
   * Both internet-unavailable variants share one code, and every view, video, web view and
   * cancellation failure in the long case group collapses to PRESENTATION_FAILURE; a null type
   * throws NullPointerException from the switch.
   */
  public static final PresentationError mapPresentationError(ShowErrorType type) {
    PresentationErrorCode presentationErrorCode;
    switch (type) {
      case NO_AD_FOUND:
        presentationErrorCode = PresentationErrorCode.NO_CACHED_AD;
        break;
      case INTERNET_UNAVAILABLE:
      case INTERNET_UNAVAILABLE_AT_SHOW:
        presentationErrorCode = PresentationErrorCode.INTERNET_UNAVAILABLE;
        break;
      case SESSION_NOT_STARTED:
        presentationErrorCode = PresentationErrorCode.SESSION_NOT_STARTED;
        break;
      case IMPRESSION_ALREADY_VISIBLE:
        presentationErrorCode = PresentationErrorCode.AD_ALREADY_VISIBLE;
        break;
      case NO_HOST_ACTIVITY:
      case USER_CANCELLATION:
      case VIDEO_UNAVAILABLE:
      case VIDEO_ID_MISSING:
      case ERROR_PLAYING_VIDEO:
      case ERROR_CREATING_VIEW:
      case ERROR_DISPLAYING_VIEW:
      case ERROR_LOADING_WEB_VIEW:
      case PENDING_IMPRESSION_ERROR:
      case WEB_VIEW_PAGE_LOAD_TIMEOUT:
      case WEB_VIEW_CLIENT_RECEIVED_ERROR:
        presentationErrorCode = PresentationErrorCode.PRESENTATION_FAILURE;
        break;
      default:
        // Any ShowErrorType constant not listed above maps to INTERNAL.
        presentationErrorCode = PresentationErrorCode.INTERNAL;
        break;
    }
    return new PresentationError(presentationErrorCode, null, 2, null);
  }

  /**
   * A throwable that is not a PresentationException is first wrapped as an
   * InternalPresentationException, so it maps to INTERNAL; in that case error must not be null,
   * because its message is read. The returned error wraps the original throwable, not the wrapper.
   */
  public static final PresentationError mapCallbackError(Throwable error) {
    SdkException.PresentationException sdkException = error instanceof SdkException.PresentationException ? (SdkException.PresentationException) error : null;
    if (sdkException == null) {
      sdkException = new SdkException.PresentationException.InternalPresentationException(error.getMessage(), error);
    }
    PresentationErrorCode presentationErrorCode;
    if (sdkException instanceof SdkException.PresentationException.InternalPresentationException) {
      presentationErrorCode = PresentationErrorCode.INTERNAL;
    } else if (sdkException instanceof SdkException.PresentationException.NoCachedAd) {
      presentationErrorCode = PresentationErrorCode.NO_CACHED_AD;
    } else if (sdkException instanceof SdkException.PresentationException.AdInvalidated) {
      presentationErrorCode = PresentationErrorCode.AD_INVALIDATED;
    } else if (sdkException instanceof SdkException.PresentationException.NoContext) {
      presentationErrorCode = PresentationErrorCode.NO_CONTEXT;
    } else if (sdkException instanceof SdkException.PresentationException.PresentationTimeout) {
      presentationErrorCode = PresentationErrorCode.TIMEOUT;
    } else if (sdkException instanceof SdkException.PresentationException.PresentationSessionNotStarted) {
      presentationErrorCode = PresentationErrorCode.SESSION_NOT_STARTED;
    } else {
      // Reached only for a PresentationException subtype that none of the branches above name.
      throw new kotlin.NoWhenBranchMatchedException();
    }
    // new Exception(error) takes error as its cause, so the new exception's message becomes the
    // cause's toString().
    return new PresentationError(presentationErrorCode, new Exception(error));
  }
}
