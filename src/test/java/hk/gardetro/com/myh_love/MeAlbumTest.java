/*
 * Tests adding a photo to my album and seeing it on my profile. A gallery pick is faked by
 * answering the album screen's ACTION_PICK request with a file URI. The test checks the upload
 * toast, the grid and the bytes the store received, then logs in as another member to count the
 * photo on my profile. Native graphics mode gives real image decoding and encoding, which the
 * check of the stored JPEG bytes depends on.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import hk.gardetro.com.myh_love.activity.Photo_AblumActicity;
import hk.gardetro.com.myh_love.activity.Speed_datingActivity;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My album from the "我的" tab (re_album → Photo_AblumActicity), and my profile as another member sees it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeAlbumTest extends MeTabTest {

    @Test
    public void aPhotoFromTheGalleryShowsInMyAlbumAndOnMyProfile() throws Exception {
        String name = "相册" + newTel();
        long id = newMember(newTel(), "pw1234", name, 0, 0);
        MainActivity main = openMeTab(id);
        Photo_AblumActicity album = tap(main, R.id.re_album, Photo_AblumActicity.class);

        // A cancelled pick must not reach the store.
        album.findViewById(R.id.but_add).performClick();   // backing out of the gallery uploads nothing
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, store().photos(id).size());

        album.findViewById(R.id.but_add).performClick();
        pick = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A temporary copy of a stub server image stands in for the gallery file the result points
        // to.
        File picture = File.createTempFile("gallery", ".png");
        picture.deleteOnExit();
        Files.copy(new File("stubs/server/uploads/2016-12-27/app_ad.png").toPath(), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        GridView grid = (GridView) album.findViewById(R.id.gv_photo);
        // The grid is checked once the adapter exists, since it is set after the upload.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        List<Store.Photo> photos = store().photos(id);
        assertEquals(1, photos.size());
        byte[] jpeg = store().file(photos.get(0).img);
        // The file was a PNG, but the store holds JPEG bytes.
        assertEquals((byte) 0xFF, jpeg[0]);   // a JPEG (FF D8) under /uploads/
        assertEquals((byte) 0xD8, jpeg[1]);

        logOut();   // another member looks at my profile from the first tab
        logIn(newMember(newTel(), "pw1234", "看" + newTel(), 0, 0));
        Speed_datingActivity seen = MembersScreens.openProfile(MembersScreens.openMain(), name);
        // re_tv going away marks that the profile's photos have loaded.
        waitFor(() -> seen.findViewById(R.id.re_tv).getVisibility() == View.GONE);
        assertEquals(1, ((ListView) seen.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
