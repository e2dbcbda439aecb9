/*
 * Supplies a list for a given Sources.Source value.
 */
package com.chartboost.sdk.impl;

import java.util.List;

public interface ListSource {

        public List fetchList(Sources.Source source);
    }
