/*
 * Checks that setTasks rebuilds checkedStates so each flag stays with its task, even when the task
 * moves to another index. It also checks that passing the same list object again adds no rows.
 */
package com.c101416193190.adapter;

import static org.junit.Assert.assertEquals;

import com.c101416193190.download.DownloadTask;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdapterTest {

	private static DownloadTask task(String cid) {
		DownloadTask task = new DownloadTask();
		task.cid = cid;
		return task;
	}

	@Test
	public void aCheckedFlagFollowsItsTaskAndTheSameListKeepsItsTasks() {
		DownloadTask bear = task("2");
		ArrayList first = new ArrayList(Arrays.asList(bear));
		DownloadAdapter adapter = new DownloadAdapter(RuntimeEnvironment.getApplication(), first, null);
		adapter.checkedStates.set(0, Boolean.TRUE);
		// a task stored before it completes later and comes first
		adapter.setTasks(new ArrayList(Arrays.asList(task("1"), task("2"))));
		// Task "2" moved from index 0 to index 1 and its flag moved with it, while the new task
		// "1" starts unchecked.
		assertEquals(Arrays.asList(Boolean.FALSE, Boolean.TRUE), adapter.checkedStates);
		ArrayList same = new ArrayList(Arrays.asList(bear));
		adapter.setTasks(same);
		// The list holding only the original task brings back its true flag.
		assertEquals(Arrays.asList(Boolean.TRUE), adapter.checkedStates);
		adapter.setTasks(same);
		// Setting the very same list object a second time still leaves one row, not two.
		assertEquals(1, adapter.getCount());
	}
}
