/*
 * Calls each ApiService endpoint over real HTTP against one in-process VideoBackend that is shared
 * by the whole class. The backend keeps favourites, history, seen ads, ad-free users and reports
 * in memory across tests, so each stateful test uses its own user id. body() runs a call
 * synchronously and asserts a 2xx status, so a wrong path or a missing parameter fails there
 * rather than at a later value check.
 */
package com.pelmezo.Wrestling.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.VideoBackend;
import com.pelmezo.Wrestling.model.Favourite;
import com.pelmezo.Wrestling.model.Video;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;

public class ApiServiceTest {
    private static final String PACKAGE = "com.pelmezo.Wrestling";
    private static VideoBackend backend;
    private static ApiService api;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the OS choose a free port, which port() reads back for the base URL.
        backend = new VideoBackend(0);
        api = ApiClient.getApiService("http://127.0.0.1:" + backend.port() + "/");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static <T> T body(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        assertTrue(response.isSuccessful());
        return response.body();
    }

    private static List<String> ids(List<Video> videos) {
        return videos.stream().map(Video::getVideoid).toList();
    }

    /**
     * reports holds the query maps that the backend appended for error reports and reviews, with
     * the newest last; each test reads it right after its own call.
     */
    private static Map<String, String> lastReport() {
        return backend.reports.get(backend.reports.size() - 1);
    }

    @Test
    public void registrationKeepsOneIdPerDevice() throws IOException {
        String id = body(api.getUserId("device-a"));
        assertEquals(id, body(api.getUserId("device-a")));
        assertTrue(!id.isEmpty() && !id.equals(body(api.getUserId("device-b"))));
    }

    @Test
    public void settingsComeFromTheBackend() throws IOException {
        assertEquals("stub-youtube-key", body(api.getSettings("u-settings", 1)).getYoutube_api_key());
    }

    @Test
    public void categoriesAndSubcategories() throws IOException {
        assertEquals("WWE", body(api.getCategories()).get(0).getName());
        assertEquals(12, body(api.getCategories2()).get(1).getCategoryid());
    }

    @Test
    public void feedPagesByOffsetAndFilters() throws IOException {
        // The backend pages 10 at a time with the newest first. The data holds 11 videos, so
        // offset 0 gives 10, and offset 10 skips v11 to v2 and leaves only v1.
        assertEquals(10, body(api.getLatestVideos(0, null)).size());
        assertEquals(List.of("v1"), ids(body(api.getLatestVideos(10, null))));
        // The filter matches titles case-insensitively, and the matches keep the newest-first
        // order.
        assertEquals(List.of("v11", "v8"), ids(body(api.getLatestVideos(0, "TITLE"))));
    }

    @Test
    public void searchFindsTitles() throws IOException {
        assertEquals(List.of("v9", "v5", "v2"), ids(body(api.getSearchVideos("u", "raw", 0))));
    }

    @Test
    public void notificationVideoIsTheNewest() throws IOException {
        // The newest video marked for notification comes first after the backend reverses the
        // list.
        assertEquals("v9", body(api.getNotificationVideo("u")).getVideoid());
    }

    @Test
    public void suggestionsCarryTheFavouriteState() throws IOException {
        body(api.addFavouriteVideo("u-suggest", PACKAGE, "v3"));
        // The flag is 1 because v3 was just added. The list leaves out v3 itself and keeps the
        // newest-first order.
        Favourite favourite = body(api.getSuggestedVideos("u-suggest", "v3", 1, PACKAGE));
        assertEquals(1, favourite.getIs_favourite());
        assertEquals(List.of("v9", "v8", "v5", "v2"), ids(favourite.getVideos()));
    }

    @Test
    public void favouritesAddListRemoveAndToggle() throws IOException {
        body(api.addFavouriteVideo("u-fav", PACKAGE, "v2"));
        body(api.addFavouriteVideo("u-fav", PACKAGE, "v5"));
        // Each addition moves to the top, so the later v5 comes before v2.
        assertEquals(List.of("v5", "v2"), ids(body(api.getFavouriteVideos("u-fav", PACKAGE))));
        body(api.removeFavouriteVideo("u-fav", PACKAGE, "v2"));
        // setFavouriteVideo toggles the video. v5 was present, so it is removed and the flag is 0.
        // v4 was absent, so it is added with flag 1, which leaves only v4.
        assertEquals(0, body(api.setFavouriteVideo("u-fav", "v5")).getIs_favourite());
        assertEquals(1, body(api.setFavouriteVideo("u-fav", "v4")).getIs_favourite());
        assertEquals(List.of("v4"), ids(body(api.getFavouriteVideos("u-fav", PACKAGE))));
    }

    @Test
    public void historyAddListRemove() throws IOException {
        // Inserting v1 again moves it to the top instead of duplicating it, which gives v1 then
        // v4.
        for (String videoId : new String[]{"v1", "v4", "v1"}) body(api.insertUserVideo("u-hist", videoId, "1"));
        assertEquals(List.of("v1", "v4"), ids(body(api.getHistoryVideos("u-hist", 0, PACKAGE))));
        body(api.removeHistory("u-hist", "v1", PACKAGE));
        assertEquals(List.of("v4"), ids(body(api.getHistoryVideos("u-hist", 0, PACKAGE))));
    }

    @Test
    public void adsAreServedUntilSeen() throws IOException {
        assertEquals("a1", body(api.getAds("u-ads", PACKAGE)).getAdid());
        body(api.updateAdsSeen("u-ads", PACKAGE, "a1"));
        assertEquals("a2", body(api.getAds("u-ads", PACKAGE)).getAdid());
        body(api.updateBackAdsSeen("u-ads", PACKAGE, "a2"));
        // Once every ad is seen, the backend answers 404. Retrofit then gives a null body, so this
        // line calls execute directly, because body() would fail on the status.
        assertNull(api.getAds("u-ads", PACKAGE).execute().body());
    }

    @Test
    public void adFreeUserGetsAdsTurnedOff() throws IOException {
        body(api.updateOnServerThatUserMadeAdFree("u-adfree"));
        assertEquals(0, body(api.getSettings("u-adfree", 1)).isAds_visibility());
    }

    @Test
    public void videoErrorIsReported() throws IOException {
        body(api.updateVideoError("no sound", "v2", "u"));
        assertEquals("no sound", lastReport().get("reason"));
    }

    @Test
    public void aboutUsAnswersText() throws IOException {
        // aboutUs answers plain text, which the scalars converter turns into a String.
        assertTrue(body(api.aboutUs()).contains("Wrestling"));
    }

    @Test
    public void reviewIsSaved() throws IOException {
        body(api.saveReview("u", "great app"));
        assertEquals("great app", lastReport().get("review"));
    }
}
