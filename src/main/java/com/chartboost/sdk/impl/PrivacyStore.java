/*
 * Looks up privacy models by key in the registry passed at construction, casting whatever entry
 * getAll holds for that key.
 */
package com.chartboost.sdk.impl;

import com.chartboost.sdk.privacy.model.PrivacyModel;

public class PrivacyStore {
    public final PrivacyRegistry registry;

    public PrivacyStore(PrivacyRegistry registry) {
        this.registry = registry;
    }

    public PrivacyModel getPrivacyModel(String key) {
        return (PrivacyModel) registry.getAll().get(key);
    }
}
