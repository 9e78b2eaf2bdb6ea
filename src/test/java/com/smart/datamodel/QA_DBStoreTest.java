package com.smart.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Q&A store as Main, SendMsgActivity and QAListActivity query it through DbUtils. */
@RunWith(RobolectricTestRunner.class)
public class QA_DBStoreTest {

	private static QA_DB row(String fid, String pid, String sender, String content) {
		QA_DB qa = new QA_DB();
		qa.setFid(fid);
		qa.setPID(pid);
		qa.setfSender(sender);
		qa.setfReceiver("t1");
		qa.setfContent(content);
		qa.setfIsRead("0");
		qa.setfTime("12-01 10:00");
		return qa;
	}

	private static List<QA_DB> conversation(DbUtils db, String fid) throws Exception {
		return db.findAll(Selector.from(QA_DB.class).where("PID", "=", fid)
				.or(WhereBuilder.b("fid", "=", fid)).orderBy("id"));
	}

	@Test
	public void conversationsAreFoundReadAndDeletedByTheirRootId() throws Exception {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "eclassDB");
		assertEquals(0, db.count(QA_DB.class));
		assertNull(db.findAll(Selector.from(QA_DB.class).where("fid", "=", "q1")));

		QA_DB first = row("q1", "", "s1", "What's 2+3?");
		db.save(first);
		db.save(row(null, "q1", "t1", "5"));
		db.save(row("q2", "", "s2", "Homework?"));
		db.save(row(null, "q2", "t1", "Page 7"));
		db.save(row(null, "q1", "s1", "Thanks"));
		assertEquals(5, db.count(QA_DB.class));

		// roots only (fid IS NOT NULL), newest first
		List<QA_DB> roots = db.findAll(Selector.from(QA_DB.class).where("fid", "!=", null).orderBy("id", true));
		assertEquals(2, roots.size());
		assertEquals("q2", roots.get(0).getFid());
		assertEquals("q1", roots.get(1).getFid());

		List<QA_DB> talk = conversation(db, "q1");
		assertEquals(3, talk.size());
		assertEquals("What's 2+3?", talk.get(0).getfContent());
		assertEquals("Thanks", talk.get(2).getfContent());

		// mark read: only the named column changes
		first.setfIsRead("1");
		first.setfContent("changed only in memory");
		db.update(first, "fIsRead");
		QA_DB stored = conversation(db, "q1").get(0);
		assertEquals("1", stored.getfIsRead());
		assertEquals("What's 2+3?", stored.getfContent());

		db.delete(QA_DB.class, WhereBuilder.b("fid", "=", "q1").or("PID", "=", "q1"));
		assertEquals(2, db.count(QA_DB.class));
		assertEquals(0, conversation(db, "q1").size());
		assertEquals(2, conversation(db, "q2").size());
	}
}
