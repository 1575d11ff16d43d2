/*
 * A Realm library module that registers the SearchHistory, ScanHistory and RecentBrowseGoods
 * entity classes for use in a Realm configuration.
 */
package com.fn.b2b.storage;

import io.realm.annotations.RealmModule;

import app.storage.entity.RecentBrowseGoods;
import app.storage.entity.ScanHistory;
import app.storage.entity.SearchHistory;

@RealmModule(classes = {SearchHistory.class, ScanHistory.class, RecentBrowseGoods.class}, library = true)
public class FNModules {
}
