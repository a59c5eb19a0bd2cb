/*
 * Maps a list of string pairs to a collection of key strings.
 */
package com.fennolix.sync.api;

import android.util.Pair;

import java.util.Collection;
import java.util.List;

public interface KeyExtractor {

    public Collection<String> extractKeys(List<Pair<String, String>> items);
}
