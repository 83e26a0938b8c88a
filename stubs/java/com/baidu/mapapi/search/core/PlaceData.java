// Stand-in for the map SDK's place service (not served): the places of a small data file, looked up by city, keyword and distance.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class PlaceData {

    private static JsonObject data;
    private static List<PoiInfo> places;

    private PlaceData() {
    }

    /** The data file: property baidu.places, else stubs/data/map.json. */
    private static synchronized JsonObject data() {
        if (data == null) {
            try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(
                    System.getProperty("baidu.places", "stubs/data/map.json"))), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(in, JsonObject.class);
                places = Arrays.asList(new Gson().fromJson(data.get("places"), PoiInfo[].class));
            } catch (Exception e) {
                throw new IllegalStateException("no place data", e);
            }
        }
        return data;
    }

    /** The place this device stands at: property baidu.location, else the data's "fix". */
    public static PoiInfo fix() {
        String name = System.getProperty("baidu.location", data().get("fix").getAsString());
        for (PoiInfo place : places) {
            if (place.name.equals(name)) return place;
        }
        return null;
    }

    /** Places of the city whose name or address holds the keyword, in the data's order. */
    public static List<PoiInfo> search(String city, String keyword) {
        data();
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : places) {
            if (sameCity(place.city, city) && (place.name.contains(keyword) || place.address.contains(keyword))) {
                found.add(place);
            }
        }
        return found;
    }

    /** All places, the nearest to the point first. */
    public static List<PoiInfo> nearest(final LatLng point) {
        data();
        List<PoiInfo> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> distance(p.location, point)));
        return sorted;
    }

    /** Distance in metres (flat-earth approximation, fine at city scale). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(a.latitude - b.latitude);
        double dLng = Math.toRadians(a.longitude - b.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    /** "北京" and "北京市" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replace("市", "").equals(b.replace("市", ""));
    }
}
