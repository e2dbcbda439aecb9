/*
 * Builds seven kotlin.m_2 holders in its constructor, each by passing a different provider
 * singleton to kotlin.n_2.b. The fields are final and public, so callers read the holders
 * directly. This class adds no other behaviour around them.
 */
package de.briremex.scan;

public final class LazyRegistry {
    public final kotlin.m_2 primaryLazy;
    public final kotlin.m_2 secondaryLazy;
    public final kotlin.m_2 tertiaryLazy;
    public final kotlin.m_2 quaternaryLazy;
    public final kotlin.m_2 quinaryLazy;
    public final kotlin.m_2 senaryLazy;
    public final kotlin.m_2 septenaryLazy;

    public LazyRegistry() {
        this.primaryLazy = kotlin.n_2.b(ForecastKeyProvider.instance);
        this.secondaryLazy = kotlin.n_2.b(ForestCabinsKeyProvider.instance);
        this.tertiaryLazy = kotlin.n_2.b(FuelKeyProvider.instance);
        this.quaternaryLazy = kotlin.n_2.b(GeographyKeyProvider.instance);
        this.quinaryLazy = kotlin.n_2.b(FuelEfficientKeyProvider.instance);
        this.senaryLazy = kotlin.n_2.b(GuideKeyProvider.instance);
        this.septenaryLazy = kotlin.n_2.b(GridKeyProvider.instance);
    }
}
