package de.briremex.settings;

import java.io.IOException;

import de.briremex.settings.http.LazyHolder;
import kotlin.Lazy;
import kotlin.jvm.functions.Function1;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ContentLengthInterceptor implements Interceptor {
   public final Function1 listener;

   public ContentLengthInterceptor(Function1 listener) {
      super();
      this.listener = listener;
   }

   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      // Touches the holder so that its static state gets initialized.
      Lazy primary = LazyHolder.primaryLazy;
      RequestBody body = request.body();
      // Requests without a body, such as plain GETs, never reach the listener.
      if (body != null) {
         // OkHttp reports -1 when the length is unknown, and the listener receives that value.
         Long contentLength = body.contentLength();
         this.listener.invoke(contentLength);
      }

      return chain.proceed(request);
   }
}
