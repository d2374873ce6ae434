/*
 * Calls LocationService directly, outside any screen, and checks what reaches its
 * ICallBackListener. One test looks at the items sharing an office's building; the other checks
 * how a map answer with no point or item arrays becomes a LocationEntity. Each answer is stored in
 * an AtomicReference, and the test waits until a callback has set it.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.sysafen.Iservice.ICallBackListener;
import net.sysafen.enity.ItemsEntity;
import net.sysafen.enity.LocationEntity;
import net.sysafen.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest extends AppTestBase {

	/** Asks the service for the items at an office's building and waits for its answer. */
	private static Object listContent(String docid) {
		// The other two callbacks store marker strings, so a wrong path ends as a failed cast or a
		// mismatched value rather than a wait on a null.
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		new LocationService().getListContent(docid, new ICallBackListener() {
			public void callBack(List<?> listData) {
				answer.set(listData);
			}

			public void callObjectBack(Object obj) {
				answer.set("callObjectBack");
			}

			public void callError() {
				answer.set("callError");
			}
		});
		assertTrue(await(() -> answer.get() != null));
		return answer.get();
	}

	@Test
	public void listContentHoldsTheItemsAtTheOfficesBuilding() {
		// office 1006 is in 钟公庙大厦 with 1005, 1007 and 1008 (stubs/backend/data.json)
		List<?> items = (List<?>) listContent("1006");
		// The office is listed together with the three others in its building, four items in all.
		assertEquals(4, items.size());
		boolean self = false;
		for (Object item : items) {
			assertEquals("钟公庙大厦", ((ItemsEntity) item).getContent());
			// self turns true once any item is the queried office itself.
			self |= "1006".equals(((ItemsEntity) item).getDocid());
		}
		assertTrue(self);

		// an office the backend doesn't know has no building: an empty list, not an error
		assertEquals(0, ((List<?>) listContent("9999")).size());
	}

	@Test
	public void aMapAnswerWithoutPointsOrItemsGivesEmptyLists() {
		final AtomicReference<LocationEntity> answer = new AtomicReference<LocationEntity>();
		// The map answer is replaced by one holding only a centre and a zoom level, and
		// getLocation is called with null as its first argument.
		answering(q -> Map.of("ls_zbzx", "121.555,29.870", "ls_dtdx", "15"), () -> {
			new LocationService().getLocation(null, new ICallBackListener() {
				public void callBack(List<?> listData) {
				}

				public void callObjectBack(Object obj) {
					answer.set((LocationEntity) obj);
				}

				public void callError() {
				}
			});
			assertTrue(await(() -> answer.get() != null));
		}, "/Office/map");
		assertEquals("15", answer.get().getLs_dtdx());
		// Missing arrays become empty lists rather than null.
		assertEquals(0, answer.get().getListPoint().size());
		assertEquals(0, answer.get().getListItems().size());
	}
}
