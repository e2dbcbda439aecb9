package de.briremex.transport.api.filter;

import de.briremex.errors.ErrorFilter;

/**
 * Rejects every throwable, so nothing passed to this filter is ever accepted.
 */
public final class SuppressingErrorFilter implements ErrorFilter {
   @Override
   public final boolean accepts(Throwable t) {
      return false;
   }
}
