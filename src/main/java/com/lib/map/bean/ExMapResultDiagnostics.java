/*
 * Flattens map results into name/value maps through DiagnosticLog.fields, for logging. Each call
 * lists names, each followed by its value. A list is recorded only as its count and its first
 * element. POIs and tips expand into nested maps that carry a present flag. The coordinate,
 * distance, POI-result and static-map methods accept a null result and report it as absent or
 * empty.
 */
package com.lib.map.bean;

import com.lib.map.business.ExBusinessCandidateSource;
import com.lib.map.business.ExBusinessNearbyResult;
import com.lib.map.business.ExBusinessPlaceCandidate;
import com.lib.map.business.ExBusinessPlaceSearchResult;

import id.DiagnosticLog;

import java.util.List;
import java.util.Map;

public final class ExMapResultDiagnostics
{
  public static Map<String, Object> businessNearby(ExBusinessNearbyResult result)
  {
    // Wraps the nearby result in an ExPoiSearchResult with no page context and reuses poiResult,
    // so the output has the same keys as a POI search.
    return poiResult(new ExPoiSearchResult(result.getProvider(), result.hasNextPage(), result.getPoiList(), result.getReversePoi(), null));
  }
  
  public static Map<String, Object> businessPlaces(ExBusinessPlaceSearchResult result)
  {
    List<ExBusinessPlaceCandidate> candidates = result.getCandidates();
    ExBusinessPlaceCandidate firstCandidate;
    // Only the first candidate is logged. An empty list gives firstSource null and a firstPoi map
    // with present false.
    if (candidates.isEmpty()) firstCandidate = null;
    else firstCandidate = candidates.get(0);
    ExMapPoi firstPoi = firstCandidate == null ? null : firstCandidate.getPoi();
    ExBusinessCandidateSource firstSource = firstCandidate == null ? null : firstCandidate.getSource();
    return DiagnosticLog.fields("hasNextPage", Boolean.valueOf(result.hasNextPage()), "candidateCount", Integer.valueOf(candidates.size()), "firstSource", firstSource, "firstPoi", poiFields(firstPoi));
  }
  
  public static Map<String, Object> coordinateConvert(ExCoordinateConvertResult result)
  {
    // A null result gives present false and null for provider, coordinateType, latitude and
    // longitude.
    return DiagnosticLog.fields("present", Boolean.valueOf(result != null), "provider", result == null ? null : result.getProvider(), "coordinateType", result == null ? null : result.getCoordinateType(), "latitude", result == null ? null : Double.valueOf(result.getLatitude()), "longitude", result == null ? null : Double.valueOf(result.getLongitude()));
  }
  
  public static Map<String, Object> distance(ExDistanceResult result) {
    // A null result gives present false and null for provider and distance.
    return DiagnosticLog.fields("present", Boolean.valueOf(result != null), "provider", result == null ? null : result.getProvider(), "distance", result == null ? null : Float.valueOf(result.getDistance()));
  }
  
  public static Map<String, Object> inputTipFields(ExInputTip tip)
  {
    if (tip == null) return DiagnosticLog.fields("present", Boolean.valueOf(false));
    // Logs the tip fields as stored, without the cleaning from ExMapPoiNormalizer.text, so
    // placeholder strings appear as they are.
    return DiagnosticLog.fields("present", Boolean.valueOf(true), "provider", tip.provider, "coordinateType", tip.coordinateType, "latitude", Double.valueOf(tip.latitude), "longitude", Double.valueOf(tip.longitude), "name", tip.name, "address", tip.address, "province", tip.province, "city", tip.city, "adName", tip.adName, "adCode", tip.adCode);
  }
  
  public static Map<String, Object> inputTips(ExInputTipsResult result) {
    List<ExInputTip> tips = result.getTips();
    // An empty tip list gives tipCount 0 and a firstTip map with present false.
    ExInputTip firstTip = tips.isEmpty() ? null : tips.get(0);
    return DiagnosticLog.fields("hasNextPage", Boolean.valueOf(result.hasNextPage()), "tipCount", Integer.valueOf(tips.size()), "firstTip", inputTipFields(firstTip));
  }
  
  public static Map<String, Object> poiFields(ExMapPoi poi)
  {
    // A null POI gives a map holding only present false, so readers must expect the other keys to
    // be missing.
    if (poi == null) return DiagnosticLog.fields("present", Boolean.valueOf(false));
    return DiagnosticLog.fields("present", Boolean.valueOf(true), "provider", poi.provider, "coordinateType", poi.coordinateType, "latitude", Double.valueOf(poi.latitude), "longitude", Double.valueOf(poi.longitude), "shortTitle", poi.shortTitle, "fullAddressMap", poi.fullAddressMap, "province", poi.province, "city", poi.city, "adName", poi.adName, "adCode", poi.adCode, "snippet", poi.snippet);
  }
  

  public static Map<String, Object> poiResult(ExPoiSearchResult result)
  {
    List<ExMapPoi> poiList;
    // A null result or list counts as zero POIs. hasNextPage is false for a null result, and
    // reversePoi falls back to present false.
    if (result == null) poiList = null;
    else poiList = result.getPoiList();
    ExMapPoi firstPoi = (poiList != null) && (!poiList.isEmpty()) ? poiList.get(0) : null;
    ExMapPoi reversePoi = result != null ? result.getReversePoi() : null;
    return DiagnosticLog.fields("hasNextPage", Boolean.valueOf((result != null) && (result.hasNextPage())), "poiCount", Integer.valueOf(poiList != null ? poiList.size() : 0), "firstPoi", poiFields(firstPoi), "reversePoi", poiFields(reversePoi));
  }
  
  public static Map<String, Object> staticMap(ExStaticMapResult result) {
    String url;
    if (result == null) url = null;
    else url = result.getUrl();
    // Logs only whether the URL is non-empty and its length, not its text. A 120-character URL
    // gives urlPresent true and urlLength 120. A null or empty URL gives false and 0.
    return DiagnosticLog.fields("present", Boolean.valueOf(result != null), "provider", result == null ? null : result.getProvider(), "urlPresent", Boolean.valueOf((url != null) && (!url.isEmpty())), "urlLength", Integer.valueOf(url != null ? url.length() : 0));
  }
  
  private ExMapResultDiagnostics() {}
}
