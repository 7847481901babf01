/*
 * Stand-in for a billing service's trial-by-launches check, which no registry serves. It always
 * answers unpaid: each launch is counted in a record store of its own, and once the count passes
 * MAX_LAUNCHES the trial has expired. Nothing lets it pass.
 */
package com.fourthpass.billing.midp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class TrialOnLaunches {
	static final int MAX_LAUNCHES = 10;

	private static final String STORE = "TrialOnLaunches";

	private static boolean checked = false;

	/**
	 * Counts this launch, unless it has been checked already, and answers true once the trial has
	 * expired. A store that cannot be read or written counts as expired.
	 */
	public static boolean expirationOnLaunches(MIDlet midlet) {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			boolean stored = rs.getNumRecords() > 0;
			int launches = 0;
			if (stored) {
				launches = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
			}
			if (!checked) {
				launches++;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				new DataOutputStream(baos).writeInt(launches);
				byte[] rec = baos.toByteArray();
				if (stored) {
					rs.setRecord(1, rec, 0, rec.length);
				} else {
					rs.addRecord(rec, 0, rec.length);
				}
			}
			rs.closeRecordStore();
			return launches > MAX_LAUNCHES;
		} catch (Exception e) {
			return true;
		}
	}

	/** This run's launch has been checked: a repeat check counts it no more. */
	public static void setIsCheckedExpiration() {
		checked = true;
	}
}
