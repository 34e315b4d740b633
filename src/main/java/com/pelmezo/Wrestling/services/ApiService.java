/*
 * Declares the HTTP endpoints the app calls; a Retrofit instance built elsewhere turns each
 * annotated method into a Call whose GET path is resolved against that instance's base URL. Most
 * paths carry a fixed dbname query taken from DB_NAME, and each @Query argument is appended as a
 * further name=value pair. List endpoints page through an offset argument, and user-scoped
 * endpoints take a user id string. Each returned Call runs once, through execute or enqueue.
 */
package com.pelmezo.Wrestling.services;

import com.pelmezo.Wrestling.model.Ad;
import com.pelmezo.Wrestling.model.Category;
import com.pelmezo.Wrestling.model.Favourite;
import com.pelmezo.Wrestling.model.Setting;
import com.pelmezo.Wrestling.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
	/**
	 * A compile-time constant, which is what lets it be concatenated into the annotation strings
	 * below; changing it changes the dbname sent by every endpoint that includes it.
	 */
	public static final String DB_NAME="Ananda_WrestlingVideo";

	@GET("getUserId.php?dbname="+ DB_NAME)
	Call<String> getUserId(
			@Query("deviceid") String deviceId
	);
	/**
	 * The int counter is sent as the count query value alongside the user id.
	 */
	@GET("getSettings.php?dbname="+ DB_NAME)
	Call<Setting> getSettings(
			@Query("userid") String userId,
			@Query("count") int counter
	);

	@GET("getCategories.php?dbname="+ DB_NAME )
	Call<ArrayList<Category>> getCategories();

	@GET("getCategories2.php?dbname="+ DB_NAME)
	Call<ArrayList<Category>> getCategories2();

	/**
	 * Pages by offset only; unlike the other video list calls it sends no filter.
	 */
	@GET("getHDVideos.php?dbname="+ DB_NAME)
	Call<ArrayList<Video>> getHDVideos(
			@Query("offset") int offset
	);
	/**
	 * Retrofit omits a query pair whose argument is null, so a null filter sends the request with
	 * no filter parameter at all.
	 */
	@GET("getLatestVideos.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getLatestVideos(
			@Query("offset") int offset,
			@Query("filter") String filter
	);
	@GET("getTrendingVideos.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getTrendingVideos(
			@Query("offset") int offset,
			@Query("filter") String filter
	);
	@GET("getHomeVideos.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getHomeVideos(
			@Query("userid") String userId,
			@Query("offset") int offset,
			@Query("filter") String filter
	);
	/**
	 * Selects by top-level category id, while the next call selects by subcategory id; both page
	 * with offset and take the same filter.
	 */
	@GET("getHomeVideosByCategoryId.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getHomeVideosByCategoryId(
			@Query("offset") int offset,
			@Query("categoryid") int categoryId,
			@Query("filter") String filter
	);
	@GET("getHomeVideosBySubCategoryId.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getHomeVideosBySubCategoryId(
			@Query("offset") int offset,
			@Query("subcategoryid") int subcategoryId,
			@Query("filter") String filter
	);
	@GET("getSearchVideos.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getSearchVideos(
			@Query("userid") String userId,
			@Query("keyword") String keyword,
			@Query("offset") int offset
	);
	@GET("getNotificationVideo.php?dbname="+ DB_NAME)
	Call<Video> getNotificationVideo(
			@Query("userid") String userId
	);
	@GET("getNotificationVideos.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getNotificationVideos(
			@Query("userid") String userId,
			@Query("offset") int offset,
			@Query("filter") String filter
	);
	/**
	 * Returns a single Favourite object rather than a video list, so the response shape is
	 * whatever the Favourite model maps.
	 */
	@GET("getSuggestedVideos2.php?dbname="+ DB_NAME )
	Call<Favourite> getSuggestedVideos(
			@Query("userid") String userId,
			@Query("videoid") String videoId,
			@Query("categoryid") int categoryId,
			@Query("package") String packageName
	);
	@GET("getFavouriteVideos2.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getFavouriteVideos(
			@Query("userid") String userId,
			@Query("package") String packageName
	);

	@GET("getHistoryVideos2.php?dbname="+ DB_NAME )
	Call<ArrayList<Video>> getHistoryVideos(
			@Query("userid") String userId,
			@Query("offset") int offset,
			@Query("package") String packageName
	);
	/**
	 * The reply comes back as a raw ResponseBody, which the caller must close after reading.
	 */
	@GET("addFavouriteVideo.php?dbname="+ DB_NAME )
	Call<ResponseBody> addFavouriteVideo(
			@Query("userid") String userId,
			@Query("package") String packageName,
			@Query("videoid") String videoId
	);
	@GET("removeFavouriteVideo.php?dbname="+ DB_NAME )
	Call<ResponseBody> removeFavouriteVideo(
			@Query("userid") String userId,
			@Query("package") String packageName,
			@Query("videoid") String videoId
	);

	/**
	 * This endpoint and the two ad updates after it send no dbname and name the user "uid" rather
	 * than "userid", so they are not scoped by DB_NAME.
	 */
	@GET("getAdsForVideoApp.php")
	Call<Ad> getAds(
			@Query("uid") String userId,
			@Query("package") String packageName
	);
	@GET("updateAdsSeen.php")
	Call<ResponseBody> updateAdsSeen(
			@Query("uid") String userId,
			@Query("package") String packageName,
			@Query("adid") String adId
	);
	@GET("updateBackAdsSeen.php")
	Call<ResponseBody> updateBackAdsSeen(
			@Query("uid") String userId,
			@Query("package") String packageName,
			@Query("adid") String adId
	);
	/**
	 * Takes videoid before package, unlike the favourite add and remove calls, which put package
	 * first; the query names, not the order, decide what is sent.
	 */
	@GET("removeHistoryVideo.php?dbname="+ DB_NAME )
	Call<ResponseBody> removeHistory(
			@Query("userid") String userId,
			@Query("videoid") String videoId,
			@Query("package") String packageName
	);
	/**
	 * Unlike addFavouriteVideo, this sends no package value and returns a Favourite instead of a
	 * raw body.
	 */
	@GET("setFavouriteVideo.php?dbname="+ DB_NAME )
	Call<Favourite> setFavouriteVideo(
			@Query("userid") String userId,
			@Query("videoid") String videoId
	);
	@GET("updateOnServerThatUserMadeAdFree.php?dbname="+ DB_NAME )
	Call<String> updateOnServerThatUserMadeAdFree(
			@Query("userid") String userId
	);
	@GET("updateVideoError.php?dbname="+ DB_NAME )
	Call<String> updateVideoError(
			@Query("reason") String reason,
			@Query("videoid") String videoId,
			@Query("userid") String userId
	);
	@GET("insertUserVideo.php?dbname="+ DB_NAME)
	Call<String> insertUserVideo(
			@Query("userid") String userId,
			@Query("videoid") String videoId,
			@Query("catid") String catId
	);
	@GET("aboutus.php?dbname="+ DB_NAME)
	Call<String> aboutUs();

	@GET("saveReview.php?dbname="+ DB_NAME )
	Call<String> saveReview(
			@Query("userid") String userId,
			@Query("review") String review
	);
}
