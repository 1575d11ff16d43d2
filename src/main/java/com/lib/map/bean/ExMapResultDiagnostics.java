package com.lib.map.bean;

import com.lib.map.business.ExBusinessCandidateSource;
import com.lib.map.business.ExBusinessNearbyResult;
import com.lib.map.business.ExBusinessPlaceCandidate;
import com.lib.map.business.ExBusinessPlaceSearchResult;

import id.DiagnosticLog;

import java.util.List;
import java.util.Map;

/**
 * Builds flat maps that describe map results, with mapOf taking keys and values alternately.
 * Nested POI and tip entries always carry "present", and their other keys appear only when it is
 * true.
 */
public final class ExMapResultDiagnostics
{
  public static Map<String, Object> businessNearby(ExBusinessNearbyResult paramExBusinessNearbyResult)
  {
    // Goes through poiResult, so nearby results report the same keys. No page context is passed.
    return poiResult(new ExPoiSearchResult(paramExBusinessNearbyResult.getProvider(), paramExBusinessNearbyResult.hasNextPage(), paramExBusinessNearbyResult.getPoiList(), paramExBusinessNearbyResult.getReversePoi(), null));
  }
  
  public static Map<String, Object> businessPlaces(ExBusinessPlaceSearchResult paramExBusinessPlaceSearchResult)
  {
    // The result itself must not be null. An empty candidate list is accepted and gives a null
    // source and a POI entry with "present" false.
    List<ExBusinessPlaceCandidate> localList = paramExBusinessPlaceSearchResult.getCandidates();
    ExBusinessPlaceCandidate localCandidate;
    if (localList.isEmpty()) localCandidate = null;
    else localCandidate = localList.get(0);
    ExMapPoi localPoi = localCandidate == null ? null : localCandidate.getPoi();
    ExBusinessCandidateSource localSource = localCandidate == null ? null : localCandidate.getSource();
    // Only the first candidate is described in full; the rest are only counted.
    return DiagnosticLog.fields("hasNextPage", Boolean.valueOf(paramExBusinessPlaceSearchResult.hasNextPage()), "candidateCount", Integer.valueOf(localList.size()), "firstSource", localSource, "firstPoi", poiFields(localPoi));
  }
  
  public static Map<String, Object> coordinateConvert(ExCoordinateConvertResult paramExCoordinateConvertResult)
  {
    // A null result gives "present" false and null for every other value, so the key set stays the
    // same.
    return DiagnosticLog.fields("present", Boolean.valueOf(paramExCoordinateConvertResult != null), "provider", paramExCoordinateConvertResult == null ? null : paramExCoordinateConvertResult.getProvider(), "coordinateType", paramExCoordinateConvertResult == null ? null : paramExCoordinateConvertResult.getCoordinateType(), "latitude", paramExCoordinateConvertResult == null ? null : Double.valueOf(paramExCoordinateConvertResult.getLatitude()), "longitude", paramExCoordinateConvertResult == null ? null : Double.valueOf(paramExCoordinateConvertResult.getLongitude()));
  }
  
  public static Map<String, Object> distance(ExDistanceResult paramExDistanceResult) {
    // Handles null the same way as coordinateConvert: "present" false and a null provider and
    // distance.
    return DiagnosticLog.fields("present", Boolean.valueOf(paramExDistanceResult != null), "provider", paramExDistanceResult == null ? null : paramExDistanceResult.getProvider(), "distance", paramExDistanceResult == null ? null : Float.valueOf(paramExDistanceResult.getDistance()));
  }
  
  public static Map<String, Object> inputTipFields(ExInputTip paramExInputTip)
  {
    if (paramExInputTip == null) return DiagnosticLog.fields("present", Boolean.valueOf(false));
    // Fields are reported raw, without passing through ExMapPoiNormalizer.text.
    return DiagnosticLog.fields("present", Boolean.valueOf(true), "provider", paramExInputTip.provider, "coordinateType", paramExInputTip.coordinateType, "latitude", Double.valueOf(paramExInputTip.latitude), "longitude", Double.valueOf(paramExInputTip.longitude), "name", paramExInputTip.name, "address", paramExInputTip.address, "province", paramExInputTip.province, "city", paramExInputTip.city, "adName", paramExInputTip.adName, "adCode", paramExInputTip.adCode);
  }
  
  public static Map<String, Object> inputTips(ExInputTipsResult paramExInputTipsResult) {
    // The result must not be null. Only the first tip is described; the rest are only counted.
    List<ExInputTip> localList = paramExInputTipsResult.getTips();
    ExInputTip localTip = localList.isEmpty() ? null : localList.get(0);
    return DiagnosticLog.fields("hasNextPage", Boolean.valueOf(paramExInputTipsResult.hasNextPage()), "tipCount", Integer.valueOf(localList.size()), "firstTip", inputTipFields(localTip));
  }
  
  public static Map<String, Object> poiFields(ExMapPoi paramExMapPoi)
  {
    if (paramExMapPoi == null) return DiagnosticLog.fields("present", Boolean.valueOf(false));
    return DiagnosticLog.fields("present", Boolean.valueOf(true), "provider", paramExMapPoi.provider, "coordinateType", paramExMapPoi.coordinateType, "latitude", Double.valueOf(paramExMapPoi.latitude), "longitude", Double.valueOf(paramExMapPoi.longitude), "shortTitle", paramExMapPoi.shortTitle, "fullAddressMap", paramExMapPoi.fullAddressMap, "province", paramExMapPoi.province, "city", paramExMapPoi.city, "adName", paramExMapPoi.adName, "adCode", paramExMapPoi.adCode, "snippet", paramExMapPoi.snippet);
  }
  

  public static Map<String, Object> poiResult(ExPoiSearchResult paramExPoiSearchResult)
  {
    List<ExMapPoi> localList;
    // A null result reports no next page, zero POIs, and both POI entries as absent.
    if (paramExPoiSearchResult == null) localList = null;
    else localList = paramExPoiSearchResult.getPoiList();
    ExMapPoi localFirstPoi = (localList != null) && (!localList.isEmpty()) ? localList.get(0) : null;
    ExMapPoi localReversePoi = paramExPoiSearchResult != null ? paramExPoiSearchResult.getReversePoi() : null;
    return DiagnosticLog.fields("hasNextPage", Boolean.valueOf((paramExPoiSearchResult != null) && (paramExPoiSearchResult.hasNextPage())), "poiCount", Integer.valueOf(localList != null ? localList.size() : 0), "firstPoi", poiFields(localFirstPoi), "reversePoi", poiFields(localReversePoi));
  }
  
  public static Map<String, Object> staticMap(ExStaticMapResult paramExStaticMapResult) {
    String str;
    if (paramExStaticMapResult == null) str = null;
    else str = paramExStaticMapResult.getUrl();
    // Reports only whether a URL exists and its length, never the URL text. A null or empty URL
    // gives false and 0.
    return DiagnosticLog.fields("present", Boolean.valueOf(paramExStaticMapResult != null), "provider", paramExStaticMapResult == null ? null : paramExStaticMapResult.getProvider(), "urlPresent", Boolean.valueOf((str != null) && (!str.isEmpty())), "urlLength", Integer.valueOf(str != null ? str.length() : 0));
  }
  
  private ExMapResultDiagnostics() {}
}
