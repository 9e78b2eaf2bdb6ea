/*
 * Wraps each classroom and exam server action in a call to eClassHttpConnect's getHttpContent,
 * passing an endpoint path and a form-style parameter string, and hands the raw response text back
 * to the caller. Callers such as SyncHelper parse that text as JSON and check its resultCode.
 * Methods that wrap the request in try/catch return null when the catch fires; the rest pass the
 * request's result or its exception straight through. Some values are URL encoded before being
 * joined into the parameter string and others are inserted verbatim, so each method's encoding has
 * to match what its endpoint expects. The only state is the eager singleton, so calls share
 * nothing between them.
 */
package com.smart.dataconnect;

import android.util.Log;

import com.smart.adapter.Adapter_Student;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreData {
	
	/**
	 * Created when the class loads, so getinstance never returns null and needs no locking; the
	 * class keeps no other fields, so callers on different threads share no request state.
	 */
	private static CoreData instance = new CoreData();
	
	/**
	 * getinstance
	 * 
	 * @Title: getinstance
	 * @Return: CoreData
	 */
	public static CoreData getinstance()
	{
		return instance;
	}
	
	/**
	 * 登陆接口
	 * 
	 * @param userString
	 * @param pwdString
	 * @return String
	 */
	public String Login(String userString,String pwdString)
	{
		// Stays null when encoding or the request throws, so callers must treat null as a failed
		// login.
		String resultString = null;
		
		try
		{
			StringBuilder stringBuilder = new StringBuilder("");
			// Values are URL encoded, so an '&' or '=' in the user id or password stays in its value.
			stringBuilder.append("userid=" + URLEncoder.encode(userString, "UTF-8") + "&password="
					+ URLEncoder.encode(pwdString, "UTF-8"));
			
			// The response is returned unparsed; callers decode the JSON result themselves.
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Account/Login", stringBuilder.toString());
			
			// Only the user id is logged; the password is left out of the log.
			Log.e("用户名密码", "userid=" + userString);
			
		} catch (Exception e)
		{
			resultString = null;
		}
		
		return resultString;
	}
	
	/**
	 * 注销接口
	 * 
	 * @Title: LogOff
	 * @Return: boolean
	 */
	public boolean LogOff()
	{
		// Becomes true only when the response parses as JSON and its resultCode is the text "1";
		// every exception is swallowed and leaves false.
		boolean isExit = false;
		
		try
		{
			String resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Account/LoginOut", "");
			JSONObject jsOut = new JSONObject(resultString);
			
			if (null != resultString)
			{
				// getString throws JSONException when the key is absent, which the empty catch
				// turns into a false result.
				String resultCode = jsOut.getString("resultCode");
				
				if (resultCode.equals("1"))
				{
					isExit = true;
				}
			}
			
		} catch (Exception e)
		{}
		
		return isExit;
	}
	
	/**
	 * 修改密码接口
	 * 
	 * @param old_PWD
	 * @param new_PWD
	 * @return String
	 */
	public String changePWD(String old_PWD,String new_PWD)
	{
		String resultString = null;
		try
		{
			// The new and old passwords are URL encoded, so special characters reach the server
			// as typed.
			String params = "newpw=" + URLEncoder.encode(new_PWD, "UTF-8") + "&oldpw="
					+ URLEncoder.encode(old_PWD, "UTF-8");
			
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Sys/ChangePassword", ""+params);
		}
		catch (Exception e)
		{}
		return resultString;
	}
	
	/**
	 * 同步学员、获取学生用户名字符串
	 * 
	 * @return String
	 */
	public String getOnlineUser(String role)
	{
		
		String resultString = null;
		try
		{
			// The role value is appended without URL encoding, so it must already be a plain
			// token.
			String params = "role=" + role;
			
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Pad/GetOnlineUser", ""+params);
		}catch (Exception e)
		{ }
		return resultString;
	}
	
	/**
	 * 同步画板接口
	 * 
	 * @param userStrings
	 * @param nameString
	 * @return String
	 */
	public String padSync(String userStrings,String nameString)
	{
		String resultString = null;
		try
		{
			// Student ids (a comma-joined list such as "a,b,c") and the pad name are URL encoded.
			String params = "students=" + URLEncoder.encode(userStrings, "UTF-8") + "&Name="
					+ URLEncoder.encode(nameString, "UTF-8");
			resultString = eClassHttpConnect.getinstance().getHttpContent("/Pad/SyncDrawingBoard", ""+params);
			Log.e("同步画板接口", resultString);
		} catch (Exception e)
		{
			resultString = null;
		}

		return resultString;
	}
	
	/**
	 * 命令队列接口
	 * 
	 * @return String
	 */
	public String getCommand()
	{
		String resultString = null;
		try
		{
			StringBuilder stringBuilder = new StringBuilder("");
			// The exam flag is read from eGlobal.G_IsExam on every call, so the same method
			// returns the exam or the normal command queue depending on that global at request
			// time: true sends "examtype=1", false sends "examtype=0".
			stringBuilder
					.append("examtype=" + (eGlobal.G_IsExam ? "1" : "0"));
			
			resultString = eClassHttpConnect.getinstance().getHttpContent("/Pad/GetOrderList", stringBuilder.toString());
		} catch (Exception e)
		{}
		return resultString;
	}
	
	/**
	 * 命令执行完成后回调接口
	 * 
	 * @param fid
	 * @return String
	 */
	public String OrderComplete(String fid)
	{
		String resultString = null;
		try
		{
			// The order id goes in unencoded; ids containing '&' or '=' would split the parameter.
			String params = "orderid=" + fid;
			resultString = eClassHttpConnect.getinstance().getHttpContent("/Pad/OrderComplete", ""+params);
			Log.e("命令执行完成后回调接口",resultString);
		}
		catch (Exception e)
		{
			resultString = null;
		}
		return resultString;
	}
	
	/**
	 * 学生锁定、解锁接口
	 * 
	 * @param fid
	 * @param isLock
	 * @return String
	 */
	public String LockUser(String fid,boolean isLock)
	{
		String resultString = null;
		try
		{
			// The boolean becomes the literal text the server reads: isLock true sends
			// "islock=true", false sends "islock=false".
			String islock = "true";
			if (!isLock)
			{
				islock = "false";
			}
			// fid is placed raw into students, so a comma-joined id list such as "s1,s2" reaches
			// the server unchanged.
			String params = "students=" + fid + "&islock=" + islock;
			resultString = eClassHttpConnect.getinstance().getHttpContent("/Pad/SetIsLocked", ""+params);
		} catch (Exception e)
		{
			Log.e("", ""+e);
			Log.e("", "");
			resultString = null;
		}
		return resultString;
	}
	/**
	 * 学生举手接口
	 * 
	 * @param t
	 * @return String
	 */
	public String studentHandUp(String t)
	{
		String resultString = null;
		
		try
		{
			// The teacher list t is sent raw as the teachers value; teachers() produces a full
			// "teachers=..." string instead, so it is not a direct input here.
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Pad/HandupStu", "teachers="+t);
		} catch (Exception e)
		{
			Log.e("", ""+e);
			Log.e("", "");
			resultString = null;
		}
		
		return resultString;
	}
	
	/**
	 * Joins Adapter_Student.listTeachers into one parameter: ["t1","t2","t3"] gives
	 * "teachers=t1,t2,t3". The key is added only with the first element and a comma follows every
	 * element except the last, so an empty list yields "" with no key at all.
	 */
	public String teachers(){
		StringBuffer stringTeachers = new StringBuffer();
		List<String> listTeachers = Adapter_Student.listTeachers;
		
		for (int i = 0; i < listTeachers.size(); i++)
		{
			if(i==0){
				stringTeachers.append("teachers=");
			}
				
			stringTeachers.append(listTeachers.get(i));

			if (i < listTeachers.size() - 1)
			{
				stringTeachers.append(",");
			}
			}
		
		return stringTeachers.toString();
	}
	/**
	 * 老师查看学生笔记接口
	 * 
	 * @return String
	 */
	public String lookStudentBiJi(String studentUser)
	{
		String resultString = null;
		try
		{
			// studentUser is sent unencoded as users.
			String params = "users="+studentUser;
			
			resultString = eClassHttpConnect.getinstance().getHttpContent("/Pad/LookStuDBLocus", ""+params);
		} catch (Exception e)
		{}
		return resultString;
	}
	
	/**
	 * 老师查看学生画板接口
	 * 
	 * @return String
	 */
	public String lookStudentPadImg(String fid)
	{
		String resultString = null;
		try
		{
			StringBuilder stringBuilder = new StringBuilder("");
			// fid is inserted raw as users; the built string is also what gets logged below.
			stringBuilder.append("users=" + fid);
			resultString = eClassHttpConnect.getinstance().getHttpContent("/Pad/LookStuDB", stringBuilder.toString());
			Log.e("查看学生画板接口",stringBuilder.toString());
		} catch (Exception e)
		{
			resultString = null;	
		}
		return resultString;
	}
	
	/**
	 * 学生端上传完成后，通知教师消息
	 * 
	 * @return String
	 */
	public String stuUploadedNotifyTeacher(String teacherString,String urlString )
	{
		
		String resultString = null;
		try
		{
			// The url keeps the server's own escapes (a pad name's "%20", "%26") only when encoded.
			String params = "teacher="+URLEncoder.encode(teacherString, "UTF-8")+"&url="+URLEncoder.encode(urlString, "UTF-8");
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Pad/DrawingBoardUploadCp", ""+params);
			Log.e("学生端画板上传完成后通知教室接口", resultString);
			
		} catch (Exception e)
		{
			resultString = null;
		}
		
		return resultString;

	}
	
/**
 * 问答接口。可以传多个学生
 * 
 * @param usersString 学生名，多个以逗号分隔
 * @param typeString 类型
 * @param msgString 图片名
 * @param pidString 笔记时间戳
 * @param guidString 每个学生对应的GUID，以逗号分隔
 * @return String
 */
	public String QA(String usersString,String typeString,String msgString,String pidString,String guidString)
	{
		String resultString = null;
		try
		{
			// Both comma lists are split and paired by index, one JSON object per user. For users
			// "s1,s2" and guids "g1,g2" the array holds {userid s1, fid g1} and {userid s2, fid
			// g2}, each with the same msg, type and pid. Extra guids are ignored; fewer guids than
			// users throws ArrayIndexOutOfBoundsException, which the catch turns into null.
			String[] usersStrings = usersString.split(",");
			String[] uuidsStrings = guidString.split(",");
			
			JSONArray array=new JSONArray();
			
			for(int i = 0 ;i<usersStrings.length;i++){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userid", usersStrings[i]);
				jsonObject.put("msg", msgString);
				jsonObject.put("type", typeString);
				jsonObject.put("pid", pidString);
				jsonObject.put("fid", uuidsStrings[i]);
				array.put(jsonObject);
				}
			
			 Log.d("h", array.toString());
			
			// The whole array is serialized and URL encoded into the single data field, so commas
			// and braces in it survive form parsing.
			resultString =eClassHttpConnect.getinstance().
					getHttpContent("/Pad/QA", "data=" + URLEncoder.encode(array.toString(), "utf-8"));
	
			 Log.e("sss",resultString);
			
		} catch (Exception e)
		{
			resultString = null;
		}
		
		return resultString;
		
	}
	
	/**
	 * 获取练习题接口
	 * 
	 * @param idString
	 *            Paper的GUID
	 * @return 服务器返回的字符串
	 */
	public String getExamData(String idString)
	{
		// No try/catch here, so whatever getHttpContent returns or throws reaches the caller; the
		// id is not encoded.
		return eClassHttpConnect.getinstance()
				.getHttpContent("/Exam/GetStudentPaper", "id=" + idString);
	}
	
	/**
	 * 提交考试数据<br/>
	 * 
	 * @Title: commitForce
	 * @Param: @param idString
	 * @Return: String
	 */
	public String commitForce(String idString)
	{
		return eClassHttpConnect.getinstance()
				.getHttpContent("接口", idString);
	}
	
	/**
	 * 传输进入后台数据<br/>
	 * 
	 * @Title: appGreenroom
	 * @Param: @param fid
	 * @Return: String
	 */
	public String appGreenroom(String fid)
	{
		// fid is passed as the entire parameter string rather than a key=value pair, so the caller
		// must supply it already formatted.
		String resultString = eClassHttpConnect.getinstance()
				.getHttpContent("/Pad/ExitForeground", fid);
		
		Log.i("学生吧程序退出到后台", resultString + "1");
		
		return resultString;
	}
	
	/**
	 * 提交考试数据<br/>
	 * 
	 * @Title: commitExamData
	 * @Param: @param idString
	 * @Return: String
	 */
	public String commitExamData(String idString)
	{
		String resultString = null;
		try
		{
			// Only UnsupportedEncodingException is caught; any runtime exception from the request
			// propagates, unlike methods that catch Exception.
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Exam/PostAnswer",
							"answer=" + URLEncoder.encode(idString, "UTF-8"));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 获取试卷列表接口<br/>
	 * 
	 * @Title: getPaperList
	 * @Return: String
	 */
	public String getPaperList()
	{
		String resultString = null;
		try
		{
			// Takes no parameters; the empty string is sent as the parameter body.
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Exam/GetTeacherPaper", "");
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 
	 * StartExam:发起考试
	 * 
	 * @param idString
	 * @param nameString
	 * @return String
	 */
	public String StartExam(String idString,String nameString)
	{
		String resultString = null;
		try
		{
			// Both the paper id and the exam name are URL encoded, so spaces or '&' in the name
			// stay inside its value.
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent(
							"/Exam/StartDoTest",
							"paperid=" + URLEncoder.encode(idString, "UTF-8")
									+ "&name="
									+ URLEncoder.encode(nameString, "UTF-8"));
			
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 获取练习记录表<br/>
	 * 
	 * @Title: getExamRecordList
	 * @Param: @param pageIndexString
	 * @Param: @param pageSizeString
	 * @Return: String
	 */
	public String getExamRecordList(String pageIndexString,
			String pageSizeString)
	{
		String resultString = null;
		try
		{
			// Paging values arrive as strings and are encoded as given; the method does no range
			// or number check on them.
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Exam/GetExamRecord",
							"pageIndex="
									+ URLEncoder.encode(pageIndexString, "UTF-8")
									+ "&pageSize="
									+ URLEncoder.encode(pageSizeString, "UTF-8"));
			
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 从指定的考试结果id获取试卷的内容接口<br/>
	 * 
	 * @Title: getExamFromRecordID
	 * @Param: @param idString
	 * @Return: String
	 */
	public String getExamFromRecordID(String idString)
	{
		String resultString = null;
		try
		{
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Exam/GetExamPaperResult",
							"recordid=" + URLEncoder.encode(idString, "UTF-8"));
			
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 考试统计接口---参数是执行考试的id号<br/>
	 * 
	 * @Title: getStats
	 * @Param: @param idString
	 * @Return: String
	 */
	public String getStats(String idString)
	{
		String resultString = null;
		Log.e("考试记录查询", "1-------------");
		try
		{
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Exam/StatisticsExamRecord",
							"recordid=" + URLEncoder.encode(idString, "UTF-8"));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return resultString;
	}
	
	/**
	 * 获取正确率接口<br/>
	 * 
	 * @Title: getARate
	 * @Param: @param recordidString
	 * @Param: @param qsidString
	 * @Return: String
	 */
	public String getARate(String recordidString,String qsidString)
	{
		String resultString = null;
		try
		{
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Exam/StatisticsExamQuestion",
							"recordid=" + URLEncoder.encode(recordidString, "UTF-8")+"&qsid=" +URLEncoder.encode(qsidString, "UTF-8"));
			
			Log.e("获取某道题目的正确率", resultString);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 获取正在考试的数据<br/>
	 * 
	 * @Title: getIsExaming
	 * @Return: String
	 */
	public String getIsExaming()
	{
		String resultString = null;
		try
		{
			// Reuses the exam record endpoint with the fixed filter "onexam=1" in place of paging
			// parameters.
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Exam/GetExamRecord", "onexam=1");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 查询接口 进入考试中<br/>
	 * 
	 * @Title: getExamFromID
	 * @Param: @param idString
	 * @Param: 获取GUID of ExercisePaper(Exercise是paper+answer)
	 * @Return: String
	 */
	public String getExamFromID(String idString)
	{
		String resultString = null;
		try
		{
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Exam/GetPaperDetail",
							"id=" + URLEncoder.encode(idString, "UTF-8"));
			
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 掌上教孬控制pc的接口
	 * 
	 * @param cmdKeyString
	 * @param cmdcontentString
	 * @return String
	 */
	public String postPC(String cmdKeyString,String cmdcontentString)
	{
		String resultString = null;
		try
		{
			// Logs the command key and content before they are encoded.
			Log.e("查看接口控制pc的值", cmdKeyString + "-----------"
					+ cmdcontentString);
			
			// The command key and content are URL encoded.
			resultString = eClassHttpConnect
					.getinstance()
					.getHttpContent(
							"/Pad/PostPcCommand",
							"cmdkey="+ URLEncoder.encode(cmdKeyString, "UTF-8")+
									"&cmdcontent="+ URLEncoder.encode(cmdcontentString, "UTF-8"));
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 同步笔记本接口
	 * 
	 * @param userStrings
	 *            学生的帐号
	 * @param nameString
	 *            笔迹坐标的路径的字符串
	 * @return String
	 */
	public String padSync2(String userStrings,String nameString)
	{
		String resultString2 = null;
		try
		{
			StringBuilder stringBuilder = new StringBuilder("");
			stringBuilder.append("students=" + userStrings + "&locus="
					+ URLEncoder.encode(nameString, "UTF-8"));
			
			// Student ids and the locus path go to getHttpContent2 as separate arguments rather
			// than as one parameter string.
			resultString2 = eClassHttpConnect
					.getinstance()
					.getHttpContent2("/Pad/SyncDrawingBoardLocus", userStrings,
							nameString);
			Log.e("同步画板接口", resultString2);
			
		} catch (Exception e)
		{
			resultString2 = null;
		}
		return resultString2;
	}
	
	/**
	 * 学生端上传完成后，通知教师消息
	 * 
	 * @return String
	 */
	public String stuUploadedNotifyTeacher2(String teacherString,String urlString )
	{
		
		String resultString = null;
		try
		{
			// Same endpoint as stuUploadedNotifyTeacher, but teacher and url are inserted
			// unencoded, so any '&' or '%' in them reaches the server as-is.
			String params = "teacher="+teacherString+"&url="+urlString;
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Pad/DrawingBoardUploadCp", ""+params);
			Log.e("学生端画板上传完成后通知教室接口", resultString);
			
		} catch (Exception e)
		{
			resultString = null;
		}
		
		return resultString;

	}
	
	/**
	 * 老师查看学生画板接口
	 * 
	 * @return String
	 */
	public String lookStudentPadImg2(String fid)
	{
		String resultString = null;
		try
		{
			StringBuilder stringBuilder = new StringBuilder("");
			// Behaves the same as lookStudentPadImg: raw fid as users, with the parameter string
			// logged.
			stringBuilder.append("users=" + fid);
			resultString = eClassHttpConnect.getinstance().
					getHttpContent("/Pad/LookStuDB", stringBuilder.toString());
			Log.e("查看学生画板接口",stringBuilder.toString());
		} catch (Exception e)
		{
			resultString = null;	
		}
		return resultString;
	}
	
	/**
	 * 学生进入后台 通知
	 * 
	 * @Title: getExit
	 * @Param: @param id
	 * @Return: String
	 */
	public String getExit(String id)
	{
		// Same endpoint as appGreenroom without the log; id is the whole parameter string and
		// nothing is caught.
		return eClassHttpConnect.getinstance().
				getHttpContent("/Pad/ExitForeground", id);
	}
	
	/**
	 * GetExamUserByRecordId :获取该场考试参与人总数，已提交数及未提交用户数
	 * 
	 * @param recordid
	 * @return String
	 */
	public String GetExamUserByRecordId(String recordid){
		
		String resultString = null;
		try
		{
			// The record id is URL encoded; any exception leaves null because the catch is empty.
			String params = "recordid="
					+ URLEncoder.encode(recordid, "UTF-8") ;
			
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Exam/GetExamUserByRecordId", ""+params);
		}catch (Exception e)
		{}
		return resultString;
	}
	
	/**
	 * EndExamByRecordId:终止考试
	 * 
	 * @param recordid
	 * @return String
	 */
	public String EndExamByRecordId(String recordid){
		
		String resultString = null;
		try
		{
			String params = "recordid="
					+ URLEncoder.encode(recordid, "UTF-8") ;
			
			// Ends the exam through the /Pad path with the same encoded recordid parameter as
			// GetExamUserByRecordId.
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent("/Pad/EndExamByRecordId", ""+params);
		}catch (Exception e)
		{}
		return resultString;
	}
	
	/**
	 * 
	 * TakeUpStudentPaper:下发试卷给学生。
	 * 
	 * @param students
	 * @param id
	 * @return String
	 */
	public String TakeUpStudentPaper(String students,String id){
		String resultString = null;
		try
		{
			// students is sent raw, typically a comma list, while only the paper id is encoded.
			resultString = eClassHttpConnect.getinstance()
					.getHttpContent(
							"/Pad/TakeUpStudentPaper",
							"students=" + students + "&id="
									+ URLEncoder.encode(id, "UTF-8"));
			
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return resultString;
		
	}
	
	/**
	 * 学生黑屏接口
	 * 
	 * @Title: blackScreen
	 * @Param: @param fid
	 * @Param: @param isLocak
	 * @Return: String
	 */
	public String blackScreen(String fid,boolean isLocak)
	{
		
		// No try/catch: exceptions from the request reach the caller. isLocak true sends
		// "isblackscreen=true", false sends "isblackscreen=false".
		StringBuffer string = new StringBuffer("");
		String resultString = null;
		
		String isLocakStatu = "true";
		
		if (!isLocak)
		{
			isLocakStatu = "false";
		}
		
		string.append("students=" + fid + "&isblackscreen="
				+ isLocakStatu);
		resultString = eClassHttpConnect.getinstance().
				getHttpContent("/Pad/SetIsBlackScreen", string.toString());
		
		Log.e("resultString", string.toString() + "-------" + resultString
				+ "212121");
		
		return resultString;
	}
	
	/**
	 * 学生同步接口
	 * 
	 * @Title: isSyncTai
	 * @Param: @param fid
	 * @Param: @param isSync
	 * @Return: String
	 */
	public String isSyncTai(String fid,boolean isSync)
	{
		
		// Built like blackScreen: isSync true sends "issync=true", false "issync=false", with fid
		// raw as students and nothing caught.
		StringBuffer string = new StringBuffer("");
		String resultString = null;
		
		String isSyncStatu = "true";
		
		if (!isSync)
		{
			isSyncStatu = "false";
		}
		
		string.append("students=" + fid + "&issync=" + isSyncStatu);
		resultString = eClassHttpConnect.getinstance()
				.getHttpContent("/Pad/SetIsSynced",	 string.toString());
		
		Log.e("resultString", string.toString() + "-------" + resultString
				+ "212121");
		
		return resultString;
	}

}
