package com.evrerel.posttv.vo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The section that a played search result or deep link joins: its lists take the added item. */
@RunWith(RobolectricTestRunner.class)
public class AndroidSectionVOTest {

    @Test
    public void addedItemJoinsTheItemsAlreadyThere() {
        List<PlaylistItemVO> items = new ArrayList<>(Collections.singletonList(item("a")));
        AndroidSectionVO section = new AndroidSectionVO(Collections.singletonList(new PlaylistVO("p", items)), "s", "S");
        assertEquals(1, section.size()); // one playlist of one item
        section.add(item("b"));
        assertEquals(2, section.size());
        assertEquals(0, section.indexOf("b"));
        assertEquals("b, a", section.getVideo(0).getUuid() + ", " + section.getVideo(1).getUuid());
    }

    private static PlaylistItemVO item(String uuid) {
        PlaylistItemVO item = new PlaylistItemVO();
        item.setUuid(uuid);
        return item;
    }
}
