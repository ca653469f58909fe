/*
 * GET request whose JSON body is parsed into a list of sections. Gson is configured to skip
 * classes and fields marked PlaylistVO.SkipThis. A custom deserializer builds each PlaylistVO and
 * keeps only the playlist items that have a non-empty streams array. The cache entry comes from
 * Utils.parseIgnoreCacheHeaders.
 */
package com.evrerel.posttv.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evrerel.posttv.util.Utils;
import com.evrerel.posttv.vo.AndroidSectionVO;
import com.evrerel.posttv.vo.PlaylistItemVO;
import com.evrerel.posttv.vo.PlaylistVO;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HomeDataJsonRequest extends JsonRequest<List<AndroidSectionVO>> {

  public HomeDataJsonRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
    // The request body is an empty string.
    super(Request.Method.GET, url, "", listener, errorListener);

  }

  @Override
  protected Response parseNetworkResponse(final NetworkResponse response) {

    String json = Utils.readResponse(response);

    // The anonymous TypeToken subclass keeps the generic List<AndroidSectionVO> type, which a
    // plain class literal would erase.
    List<AndroidSectionVO> data = getGson().fromJson(new StringReader(json), new TypeToken<List<AndroidSectionVO>>() {}.getType());

    return Response.success(data, Utils.parseIgnoreCacheHeaders(response));

  }

  /**
   * A new builder and Gson are created on every call, so each response is parsed with a fresh
   * configuration.
   */
  private Gson getGson() {
    GsonBuilder builder = new GsonBuilder();

    builder.setExclusionStrategies(new SkipThisAnnotationExclusionStrategy());

    builder.registerTypeAdapter(PlaylistVO.class, new JsonDeserializer<PlaylistVO>() {
      @Override
      public PlaylistVO deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {

        // A playlist without playlistItems gets an empty list.
        JsonArray playlist = json.getAsJsonObject().getAsJsonArray("playlistItems");
        if (playlist == null) {
          playlist = new JsonArray();
        }


        // A plain Gson has neither the SkipThis exclusion nor this adapter. Parsing PlaylistVO
        // with it does not recurse back into this deserializer, and fields marked SkipThis are
        // read here.
        Gson gson = new Gson();

        // Whatever items this parse yields are overwritten by setPlaylistItems below.
        PlaylistVO playlistVO = gson.fromJson(json, PlaylistVO.class);

        List<PlaylistItemVO> res = new ArrayList<>();

        // For example, items with streams [a], with streams [] and with no streams key keep only
        // the first. An item whose streams value is a string throws ClassCastException, which is
        // logged, and the item is skipped.
        for (JsonElement elem : playlist) {
          try {
            /**
             * Items whose streams are null, empty or malformed are filtered out
             * instead of failing the whole parse.
             */
            JsonArray streamsJSON = elem.getAsJsonObject().getAsJsonArray("streams");
            if (streamsJSON != null && !streamsJSON.isJsonNull()) {
              if (streamsJSON.size() > 0) {
                res.add(gson.fromJson(elem, PlaylistItemVO.class));
              }
            }
          } catch (ClassCastException ex) {
            Timber.e("unable to parse the streams");
          }
        }

        playlistVO.setPlaylistItems(res);
        return playlistVO;
      }
    });

    return builder.create();

  }

  private static class SkipThisAnnotationExclusionStrategy implements ExclusionStrategy {

    /**
     * Skipping a class drops every field of that type, not only annotated fields.
     */
    public boolean shouldSkipClass(Class<?> clazz) {
      return clazz.getAnnotation(PlaylistVO.SkipThis.class) != null;
    }

    public boolean shouldSkipField(FieldAttributes f) {
      return f.getAnnotation(PlaylistVO.SkipThis.class) != null;
    }

  }


}
