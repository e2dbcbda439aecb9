/*
 * Holds three static values built from the primary, secondary and tertiary service factory
 * instances through n_2.b. getPrimaryService and getSecondaryService read their value through
 * getValue and cast it to ScopeHolder; tertiaryLazy has no getter here.
 */
package de.briremex.locator;

import de.briremex.core.ScopeHolder;

import kotlin.m_2;
import kotlin.n_2;

public abstract class ServiceLocator {
    public static final m_2 primaryLazy = n_2.b(PrimaryServiceFactory.INSTANCE);
    public static final m_2 secondaryLazy = n_2.b(SecondaryServiceFactory.INSTANCE);
    public static final m_2 tertiaryLazy = n_2.b(TertiaryServiceFactory.INSTANCE);

    public static final ScopeHolder getPrimaryService() {
        return (ScopeHolder) primaryLazy.getValue();
    }

    public static final ScopeHolder getSecondaryService() {
        return (ScopeHolder) secondaryLazy.getValue();
    }
}
