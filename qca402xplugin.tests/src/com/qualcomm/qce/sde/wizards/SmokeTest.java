package com.qualcomm.qce.sde.wizards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class SmokeTest {
	@Test
	public void runs() {
		assertTrue(true);
	}
}
