package com.soltara.bandera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void opensFromTheLauncherEntry() throws Exception {
        StartActivity activity = Screens.launch();
        assertEquals(StartActivity.class.getName(), activity.getIntent().getComponent().getClassName());
    }

    @Test
    public void searchBoxShowsAndSearches() throws Exception {
        StartActivity activity = Screens.launch();
        EditText editSearch = activity.findViewById(R.id.editSearch);
        assertEquals(View.INVISIBLE, editSearch.getVisibility());
        activity.findViewById(R.id.imageSearch).performClick();
        assertEquals(View.VISIBLE, editSearch.getVisibility());

        editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search must not be blank!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        editSearch.setText("red flag");
        editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("red%20flag", Global.searchStr);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
