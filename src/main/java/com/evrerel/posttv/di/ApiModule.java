/*
 * Builds the PostTVAPI client. Retrofit is set up with the shared OkHttpClient, RxJava call
 * adapters and a Gson converter. The Gson comes from getGsonBuilder, which does two things. It
 * skips classes and fields marked with PlaylistVO.SkipThis. It also installs a PlaylistVO
 * deserializer that drops playlist items without streams. getGsonBuilder is protected, so a
 * subclass can change the Gson setup.
 */
package com.evrerel.posttv.di;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.vo.PlaylistItemVO;
import com.evrerel.posttv.vo.PlaylistVO;

import java.util.ArrayList;
import java.util.List;

import dagger.Module;
import dagger.Provides;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

import timber.log.Timber;

@Module
public class ApiModule {


    @Provides
    @PerApplication
    public PostTVAPI providePostTVAPI(OkHttpClient okHttpClient, CustomizableConfiguration configuration) {
        GsonBuilder gsonBuilder = getGsonBuilder();

        // The base URL is given as a lambda that calls configuration.getApiBaseUrl() when invoked,
        // rather than a fixed string read once here.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(() -> HttpUrl.parse(configuration.getApiBaseUrl()))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

        return builder.build().create(PostTVAPI.class);
    }

    protected GsonBuilder getGsonBuilder(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setExclusionStrategies(new SkipThisAnnotationExclusionStrategy());
        // keeps only playlist items that carry streams
        gsonBuilder.registerTypeAdapter(PlaylistVO.class, (JsonDeserializer<PlaylistVO>) (json, type, context) -> {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonArray playlist = jsonObject.getAsJsonArray("playlistItems");
            Gson gson = new Gson();
            // The whole object is parsed with a plain Gson that has none of the builder's
            // settings, and then its item list is replaced below.
            PlaylistVO playlistVO = gson.fromJson(json, PlaylistVO.class);

            List<PlaylistItemVO> res = new ArrayList<>();

            for (JsonElement elem : playlist) {
                try{
                    JsonArray streamsJSON = elem.getAsJsonObject().getAsJsonArray("streams");

                    // An item is dropped when it has no "streams" array or an empty one. For
                    // example, items with streams [], with no streams key, and with streams
                    // [{...}] leave only the last one. A streams value that is not an array throws
                    // ClassCastException and lands in the catch.
                    if(streamsJSON == null || streamsJSON.isJsonNull() || streamsJSON.size() <= 0){
                        continue;
                    }
                    res.add(gson.fromJson(elem, PlaylistItemVO.class));
                }catch(ClassCastException e){//unable to parse
                    Timber.e("unable to parse the streams");
                }
            }
            // The filtered list keeps the JSON order of the surviving items.
            playlistVO.setPlaylistItems(res);
            return playlistVO;
        });
        return gsonBuilder;
    }

    private static class SkipThisAnnotationExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // A class annotated with SkipThis is left out of both reading and writing by the Gson
            // built from this builder.
            return clazz.getAnnotation(PlaylistVO.SkipThis.class) != null;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(PlaylistVO.SkipThis.class) != null;
        }

    }
}
