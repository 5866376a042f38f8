/*
 * Starts a sleep with a near-unique argument so its command line matches only itself. The count is
 * expected to be one while it runs and zero once it is destroyed and reaped.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class UnixOpsTest {

	@Test
	void countsAProcessByName() throws IOException, InterruptedException {
		String myName = "sleep " + (100000 + System.nanoTime() % 100000);
		Process myProcess = new ProcessBuilder(myName.split(" ")).start();
		try {
			assertEquals(1, UnixOps.countInstancesOfProcessByName(myName));
		} finally {
			myProcess.destroy();
			myProcess.waitFor();
		}
		assertEquals(0, UnixOps.countInstancesOfProcessByName(myName));
	}
}
