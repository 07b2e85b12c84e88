/*
 * A MIDP MIDlet that shows two splash canvases, checks a stored serial number or trial period, and
 * then offers bus route lookups over comma-separated records loaded from the /routes.txt resource
 * at construction. Each form, list and canvas it builds registers the MIDlet as its
 * CommandListener. commandAction decides what to do by comparing display.getCurrent() with the
 * screen fields, so those fields must hold the screens last built. Route searches scan
 * routeRecords with splitFields, which leaves each record's parts in the shared fields array, and
 * fill the 20-slot displayLabels and pageValues buffers that the list screens show. Fields such as
 * searchStep, currentIndex, lastIndex, pageNumber and pageOffset carry a search or page position
 * from one command to the next, while a record store keeps the serial in record 1 and a time value
 * for daysRemaining in record 2.
 */
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Acts as both the MIDlet and the only command listener: startApp drives startup, and
 * commandAction handles every later user action.
 */
public class miniBus extends MIDlet
        implements CommandListener {

    private Displayable currentScreen;

    private Calendar currentCalendar;

    private Date currentDate;

    /**
     * Opened in startApp with create set to true and kept open so commandAction can write a serial
     * into record 1; it is closed after a successful registration.
     */
    private RecordStore recordStore;

    private String currentCategory;
    private String lastViewedDate;

    private DateField currentDateField;


    private Display display;


    private ChoiceGroup regionChoice;

    private int searchMode;

    // Districts; each has its own list of areas below, in the same order.
    private String[] districts = {"\u4e2d\u897f\u5340", "\u7063\u4ed4", "\u6e2f\u5cf6\u6771\u5340", "\u6e2f\u5cf6\u5357\u5340",
            "\u6cb9\u5c16\u65fa", "\u6df1\u6c34\u6b65", "\u4e5d\u9f8d\u57ce", "\u9ec3\u5927\u4ed9", "\u89c0\u5858",
            "\u8475\u9752", "\u8343\u7063", "\u6c99\u7530", "\u5927\u57d4", "\u897f\u8ca2", "\u5c6f\u9580",
            "\u5143\u6717", "\u65b0\u754c\u5317\u5340", "\u96e2\u5cf6(\u6a5f\u5834)"};

    /**
     * The position of each area array in the districts order decides which one the two district
     * switches in commandAction pick, so adding a district needs a new array and a new case in
     * both switches.
     */
    private String[] centralWesternAreas = {"\u91d1\u9418", "\u4e2d\u74b0", "\u4e0a\u74b0", "\u6e2f\u6fb3\u78bc\u982d",
            "\u9999\u6e2f\u7ad9", "\u897f\u74b0", "\u897f\u71df\u76e4", "\u5805\u5c3c\u5730\u57ce", "\u5c71\u9802",
            "\u9999\u6e2f\u5927\u5b78"};

    private String[] wanChaiAreas = {"\u7063\u4ed4", "\u9285\u947c\u7063", "\u8dd1\u99ac\u5730", "\u8dd1\u99ac\u5730\u99ac\u5834",
            "\u53f8\u5f92\u62d4\u9053", "\u52f5\u5fb7", "\u6e23\u7538\u5c71"};

    private String[] easternAreas = {"\u5929\u540e", "\u70ae\u53f0\u5c71", "\u5317\u89d2", "\u5bf6\u99ac\u5c71",
            "\u5074\u9b5a\u6d8c", "\u592a\u53e4", "\u897f\u7063\u6cb3", "\u8000\u6771", "\u7b72\u7b95\u7063",
            "\u674f\u82b1\u6751", "\u67f4\u7063", "\u5c0f\u897f\u7063"};

    private String[] southernAreas = {"\u6469\u661f\u5dba", "\u6578\u78bc\u6e2f", "\u83ef\u5bcc", "\u83ef\u8cb4",
            "\u746a\u9e97\u91ab\u9662", "\u8584\u6276\u6797", "\u7f6e\u5bcc", "\u7530\u7063", "\u9999\u6e2f\u4ed4",
            "\u611b\u79e9\u5e8f\u7063", "\u77f3\u6392\u7063", "\u9d28\u5229\u6d32", "\u6d77\u6021", "\u5229\u6771",
            "\u9ec3\u7af9\u5751", "\u6d77\u6d0b\u516c\u5712", "\u6df1\u6c34\u7063", "\u6dfa\u6c34\u7063",
            "\u8202\u574e\u89d2", "\u8d64\u67f1", "\u5927\u6f6d", "\u77f3\u6fb3", "\u5927\u6d6a\u7063"};

    private String[] yauTsimMongAreas = {"\u5c16\u6c99\u5480", "\u5c16\u6771", "\u7d05\u78e1\u706b\u8eca\u7ad9",
            "\u7d05\u78e1\u6d77\u5e95\u96a7\u9053", "\u4e2d\u6e2f\u57ce", "\u4e5d\u9f8d\u6a5f\u9435\u7ad9",
            "\u4f50\u6566", "\u6cb9\u9ebb\u5730", "\u65fa\u89d2", "\u592a\u5b50", "\u67cf\u666f\u7063",
            "\u5967\u6d77\u57ce", "\u5927\u89d2\u5480", "\u897f\u5340\u6d77\u5e95\u96a7\u9053"};

    private String[] shamShuiPoAreas = {"\u6df1\u6c34\u6b65", "\u5357\u660c", "\u77f3\u7864\u5c3e", "\u8607\u5c4b",
            "\u9577\u6c99\u7063", "\u8354\u679d\u89d2", "\u7f8e\u5b5a", "\u6fa4\u5b89", "\u57ce\u5927",
            "\u5927\u5751\u6771"};

    private String[] kowloonCityAreas = {"\u4e5d\u9f8d\u57ce", "\u555f\u5fb7", "\u99ac\u982d\u570d", "\u571f\u74dc\u7063",
            "\u7d05\u78e1", "\u9ec3\u57d4", "\u611b\u6c11", "\u4f55\u6587\u7530", "\u4e5d\u9f8d\u5858"};

    private String[] wongTaiSinAreas = {"\u9ec3\u5927\u4ed9", "\u6a02\u5bcc", "\u65b0\u84b2\u5d17", "\u6148\u96f2\u5c71",
            "\u947d\u77f3\u5c71", "\u8377\u674e\u6d3b\u5ee3\u5834", "\u725b\u6c60\u7063", "\u5f69\u8679",
            "\u7af9\u5712", "\u7fe0\u7af9", "\u6771\u982d", "\u5f69\u96f2", "\u9cf3\u5fb7"};

    private String[] kwunTongAreas = {"\u89c0\u5858", "\u88d5\u6c11\u574a", "\u725b\u982d\u89d2", "\u4e5d\u9f8d\u7063",
            "\u555f\u696d", "\u6dd8\u5927", "\u6a02\u83ef", "\u79c0\u8302\u576a", "\u6cb9\u5858", "\u85cd\u7530",
            "\u9e97\u6e2f\u57ce", "\u9e97\u6676", "\u576a\u77f3", "\u9806\u5929", "\u9806\u5229", "\u7fe0\u5c4f",
            "\u5927\u8001\u5c71\u96a7\u9053", "\u6771\u5340\u6d77\u5e95\u96a7\u9053"};

    private String[] kwaiTsingAreas = {"\u5927\u7aa9\u53e3", "\u8475\u6d8c", "\u9752\u8863", "\u7fe0\u6021", "\u9577\u9752",
            "\u9577\u5eb7", "\u7f8e\u666f\u82b1\u5712", "\u9577\u5b89", "\u9577\u4ea8", "\u9577\u5b8f",
            "\u57ce\u9580\u96a7\u9053", "\u8354\u666f", "\u9e97\u7464", "\u7956\u582f", "\u8475\u8208", "\u8475\u82b3",
            "\u8475\u76db", "\u77f3\u7c6c", "\u5b89\u852d", "\u77f3\u852d"};

    private String[] tsuenWanAreas = {"\u6c40\u4e5d", "\u6df1\u4e95", "\u9752\u9f8d\u982d", "\u6d77\u6ff1\u82b1\u5712",
            "\u8343\u5a01", "\u9e97\u57ce", "\u8343\u7063", "\u68a8\u6728\u6a39", "\u8343\u9326", "\u5ddd\u9f8d",
            "\u77f3\u570d\u89d2", "\u8c61\u5c71"};

    private String[] shaTinAreas = {"\u986f\u5f91", "\u65b0\u7fe0", "\u5927\u570d", "\u7f8e\u6797",
            "\u7345\u5b50\u5c71\u96a7\u9053", "\u4e59\u660e", "\u6c99\u7530\u570d", "\u65b0\u57ce\u5e02\u5ee3\u5834",
            "\u79be\u8f0b", "\u6c99\u7530\u7b2c\u4e00\u57ce", "\u701d\u6e90", "\u5ee3\u6e90", "\u65b0\u6e2f\u57ce",
            "\u7a57\u79be", "\u706b\u70ad", "\u6c99\u7530\u99ac\u5834", "\u79d1\u5b78\u5712", "\u9326\u82f1",
            "\u70cf\u6eaa\u6c99", "\u79e6\u77f3", "\u65b0\u7530\u570d", "\u5bcc\u5b89", "\u9326\u6cf0", "\u6052\u5b89"};

    private String[] taiPoAreas = {"\u5927\u57d4\u4e2d\u5fc3", "\u5bcc\u5584", "\u5bcc\u4ea8", "\u5927\u57d4\u6ed8",
            "\u5927\u57d4\u589f", "\u592a\u548c", "\u5927\u57d4\u5de5\u696d\u6751", "\u5927\u5c3e\u7be4",
            "\u6797\u6751"};

    private String[] saiKungAreas = {"\u5c07\u8ecd\u6fb3", "\u8abf\u666f\u9818", "\u897f\u8ca2", "\u5751\u53e3",
            "\u6e05\u6c34\u7063", "\u79d1\u6280\u5927\u5b78", "\u5c07\u8ecd\u6fb3\u5de5\u696d\u6751", "\u5bf6\u6797",
            "\u666f\u6797", "\u7fe0\u6797", "\u5eb7\u76db", "\u4e95\u6b04\u6a39", "\u5c1a\u5fb7", "\u5ee3\u660e"};

    private String[] tuenMunAreas = {"\u4e09\u8056", "\u9ec3\u91d1\u6d77\u5cb8", "\u7f6e\u6a02", "\u5c0f\u6b16", "\u5927\u8208",
            "\u5c71\u666f", "\u5c6f\u9580\u5de5\u696d\u5340", "\u5c6f\u9580\u78bc\u982d",
            "\u5c6f\u9580\u5e02\u5ee3\u5834", "\u5b89\u5b9a", "\u53cb\u611b", "\u5146\u9e9f", "\u65b0\u7530",
            "\u5146\u5eb7", "\u5bcc\u6cf0", "\u85cd\u5730", "\u937e\u5c4b\u6751", "\u666f\u5cf0", "\u65b0\u589f",
            "\u826f\u666f", "\u7530\u666f", "\u5efa\u751f"};

    private String[] yuenLongAreas = {"\u5927\u6b16", "\u5143\u6717\u5e02", "\u5c4f\u5c71", "\u6d2a\u6c34\u6a4b", "\u5929\u7aef",
            "\u5929\u8000", "\u5929\u76db", "\u5609\u6e56", "\u5929\u6052", "\u5929\u5bcc", "\u5929\u9038",
            "\u5929\u6069", "\u4fca\u5b8f\u8ed2", "\u5929\u83ef", "\u5929\u980c", "\u5929\u6148", "\u9326\u7530",
            "\u516b\u9109", "\u843d\u99ac\u6d32"};

    private String[] northAreas = {"\u4e0a\u6c34", "\u6253\u9f13\u5dba", "\u77f3\u6e56\u589f", "\u6c99\u982d\u89d2",
            "\u5609\u798f", "\u7c89\u5dba", "\u806f\u548c\u589f", "\u83ef\u660e", "\u83ef\u5fc3", "\u7965\u83ef",
            "\u5f69\u5712", "\u592a\u5e73", "\u5929\u5e73", "\u7fe0\u9e97", "\u53e4\u6d1e", "\u8549\u5f91"};

    private String[] islandsAreas = {"\u6a5f\u5834", "\u5317\u5927\u5dbc\u5c71", "\u6771\u6d8c", "\u8d64\u81d8\u89d2\u78bc\u982d",
            "\u77f3\u6fb3"};

    /**
     * Names chosen in steps 0 to 3 of the point-to-point search; startArea and endArea are matched
     * as substrings of record field 4, both in the first search and when paging its results.
     */
    private String startDistrict;
    private String startArea;
    private String endDistrict;
    private String endArea;

    private int startAreaIndex;
    private int endAreaIndex;

    private String routeNumber;

    private TextField searchTextField;


    private int currentPage;
    private int totalItems;

    private String[] menuItems = new String[20];
    private String[] menuItemValues = new String[20];

    private int itemCount;

    private Image splashImage;

    /**
     * Number of lines that loadRoutes stored in routeRecords; every search loop stops here rather
     * than at the array length.
     */
    private int recordCount;

    private String[] stopNames = new String[506];

    private String[] vehicleName = new String[6];

	private Displayable screen;
	private Calendar calendar;
	private DateField date;

    /**
     * lastIndex is the highest filled slot of displayLabels for the page being shown; the list
     * screens copy only slots 0 to lastIndex.
     */
    private int searchStage, pageNo, lastIndex, pageStart, noOfRecords;

	private String[] temp = new String[20];
	private String[] preTemp = new String[20];
	private Image icon;

	private String[] recordFields = new String[6];

	private RecordStore rs;
	/**
	 * status holds record 1 of the store as text, the serial that startApp passes to
	 * isValidSerial.
	 */
	private String status, serialNo;
	private ChoiceGroup districtChoice;

	//---------------------------------------------------------------------
	// private Global variables
	//---------------------------------------------------------------------
	private String lastStatus;
	/**
	 * Record 2 as text: the store's last-modified time divided by 1,000,000 at first run, which
	 * daysRemaining compares with the current time in the same units.
	 */
	private String lastMessage;

	private Command exitCommand;
	private Command backCommand;
	private Command confirmCommand;
	private Command nextPageCommand;
	private Command prevPageCommand;
	private Command firstPageCommand;
	private Command nextStepCommand;
	private Command continueCommand;
	private Command moreResultsCommand;
	private Command activateCommand;

	/**
	 * commandAction matches display.getCurrent() against these fields, so each show method must
	 * store its new screen here before making it current.
	 */
	private List mainList;
	private List resultList;
	private List detailList;
	private Form advancedSearchForm;
	private Form aboutForm;
	private Form categoryForm;
	private Form infoForm;
	private ChoiceGroup categoryChoice;

	/**
	 * Record index of the last match placed on the current result page; moreResultsCommand resumes
	 * scanning at currentIndex + 1.
	 */
	private int currentIndex;

    /**
     * searchStep is 0 to 4 and tells the command handler which step of the point-to-point search
     * form is on screen.
     */
	private int searchStep;
	/**
	 * searchFieldIndex and searchKeyword keep the record field and keyword of the last advanced
	 * search so moreResultsCommand can repeat the same match on later records.
	 */
	private int searchFieldIndex;
	private String searchKeyword;
	private TextField searchField;
	private ChoiceGroup criteriaChoice;
	/**
	 * Page number shown in the list titles; it is set and stepped separately from the record
	 * position, so callers keep the two in step.
	 */
	private int pageNumber;

	/**
	 * displayLabels and pageValues are parallel per-page buffers. Their length of 20 fixes the page size used
	 * by showRoutePage and showSearchResults.
	 */
	private String[] displayLabels = new String[20];  	// 排版顯示標題之陣列，20可自行加大為最大顯示數		
	private String[] pageValues = new String[20];		// 每頁所儲存之資料陣列，20可自行加大為最大顯示數

	private int pageOffset;

    /**
     * One line of /routes.txt per entry, filled by loadRoutes; only indexes below recordCount hold
     * records.
     */
    private String routeRecords[] = new String[506];

	/**
	 * Output of splitFields shared by every search loop. Slot 0 is the record key, slots 1 and 2
	 * form the list label, slots 3 and 4 appear in the detail alert, and slot 4 is searched for
	 * area names. A slot keeps the last split's value until it is overwritten.
	 */
	private String fields[] = new String[6];

	//---------------------------------------------------------------------
	// Commands and route records 指令及路線資料
	//---------------------------------------------------------------------
	public miniBus() {
		exitCommand = new Command("離開", Command.EXIT, 1);
		backCommand = new Command("返回", Command.BACK, 1);
		confirmCommand = new Command("確定", Command.OK, 1);
		nextStepCommand = new Command("下一步", Command.OK, 1);
		nextPageCommand = new Command("下一頁", Command.SCREEN, 1);
		prevPageCommand = new Command("上一頁", Command.SCREEN, 1);
		firstPageCommand = new Command("第一頁", Command.SCREEN, 1);
		// first among its screen's commands, so a phone with one free soft key offers paging on
		moreResultsCommand = new Command("更多", Command.SCREEN, 0);
		continueCommand = new Command("確定", Command.OK, 1);
		activateCommand = new Command("試用", Command.SCREEN, 1);
		// Loading here, before startApp, means routeRecords and recordCount are ready by the time
		// any search screen opens.
		loadRoutes();
	}

	/**
	 * Shows the first splash canvas and loads or creates the registration records. It then polls
	 * the clock to time both splash screens before choosing the menu or the serial screen, and
	 * returns only after that choice.
	 */
	public final void startApp() {
		display = Display.getDisplay(this);
		// Anonymous full-screen canvas that fills with white and centres /mobilesoft.png; a failed
		// image load is swallowed.
		screen = new Canvas()
	    {
			public int w, h;
			public int r, g, b;
			private Image bg;

			{
				setFullScreenMode(true);
				w = this.getWidth();
				h = this.getHeight();
				r=255;
				g=255;
				b=255;

		        try {
		            bg = Image.createImage("/mobilesoft.png");
		        } catch (Exception e) {
		        }
			}

	        public final void paint(Graphics g)
	        {
	        	// The Graphics parameter hides the int field g, so this.g is needed to reach the
	        	// green component.
	        	g.setColor(r,this.g,b);
	        	g.fillRect(0,0,w,h);
	        	g.drawImage(bg,w/2,h/2,Graphics.VCENTER|Graphics.HCENTER);
	        }
	     };

	    screen.setCommandListener(this);
	    display.setCurrent(screen);
		currentDate = new Date();
		calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		// sec holds the starting second; the loop below counts changes of this value to time the
		// splash screens.
		int sec = calendar.get(Calendar.SECOND);

		date = new DateField("Date",DateField.DATE);
		date.setDate(currentDate);

        // With create set to true, first run makes an empty store, so getRecord(1) throws and
        // status stays null.
        try {
            recordStore = RecordStore.openRecordStore("miniBus", true);
            byte[] record = recordStore.getRecord(1);
			status = new String(record);
		} catch (Exception e) {
		}
        // This is a separate try, so a missing record 2 leaves lastMessage null without affecting
        // status.
        try {
            byte[] record = recordStore.getRecord(2);
			lastMessage = new String(record);
		} catch (Exception e) {
		}

       	// Both values null marks a first run. The default status is added first and the time value
       	// second, taking IDs 1 and 2 in a fresh store, which the later getRecord(1), getRecord(2)
       	// and setRecord(1) calls rely on.
       	if(status==null&&lastMessage==null){
	       	try{
				status =new String("0000000000000000");
				recordStore.addRecord(status.getBytes(),0,status.getBytes().length);
				// Dividing the millisecond timestamp by 1,000,000 gives the same units
				// daysRemaining derives from the current time.
				lastMessage = String.valueOf(recordStore.getLastModified()/1000000L);
				recordStore.addRecord(lastMessage.getBytes(),0,lastMessage.getBytes().length);
			}
			catch(Exception e){
			}
		}

		// Splash screens: switch to the miniBus logo after 3 seconds, leave the splash after 6
		int j=1;
		// j starts at 1 and grows once per change of second. The third change makes j 4 and swaps
		// in the second canvas, and the sixth makes j 7 and leaves. The loop polls without
		// sleeping.
		while(j>0){
			currentDate = new Date();
			calendar.setTime(currentDate);
			int newSec = calendar.get(Calendar.SECOND);

			if(sec!=newSec){
				sec = newSec;
				j++;
			if(j==4){
				screen = new Canvas()
			    {
					public int w, h;
					public int r, g, b;
					private Image bg;

					{
						setFullScreenMode(true);
						w = this.getWidth();
						h = this.getHeight();
						r=31;
						g=63;
						b=90;

				        try {
				            bg = Image.createImage("/minibus.png");
				        } catch (Exception e) {
				        }
					}

			        public final void paint(Graphics g)
			        {
			        	g.setColor(r,this.g,b);
			        	g.fillRect(0,0,w,h);
			        	g.drawImage(bg,w/2,h/2,Graphics.VCENTER|Graphics.HCENTER);
			        }
			     };

			    screen.setCommandListener(this);
			    display.setCurrent(screen);
				continue;
				}
			if(j>=7){
				// A status that passes isValidSerial goes straight to the menu; otherwise the
				// trial or registration form is shown.
				if(isValidSerial(status)==true) showMenu();
				else showSerialScreen();
				return;
			}
			}
		}
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
	}

	/**
	 * Builds infoForm with a 16-digit numeric field. When daysRemaining returns 0, activateCommand
	 * is left off, so only continueCommand with a valid serial or exitCommand can leave this form.
	 */
	private void showSerialScreen(){
   		searchField = new TextField("序號:",null,16,TextField.NUMERIC);
		infoForm = new Form("miniBus(試用版)");
		String welcome = new String("");
		if(daysRemaining(lastMessage)==0){
			welcome = new String("多謝安裝miniBus。本軟件已到期，請先註冊。\nwww.vendor.example ");
			infoForm.append(welcome);
			infoForm.append(searchField);
		}
		else{
			welcome = new String("多謝安裝miniBus。請輸入16位序號然後按確定啟用本軟件。\n(試用版為期30日)");
			infoForm.append(welcome);
			infoForm.append(searchField);
    		infoForm.addCommand(activateCommand);
		}
    	infoForm.addCommand(continueCommand);
    	infoForm.addCommand(exitCommand);
		infoForm.setCommandListener(this);
		display.setCurrent(infoForm);
	}

	/**
	 * The item order is the index that the main-list switch in commandAction reads: 0
	 * point-to-point, 1 advanced search, 2 route pages, 3 about, 4 exit.
	 */
	private void showMenu(){
		String[] menuItems = {"點到點路線搜尋", "進階路線搜尋", "路線資料",  "版權聲明", "離開"};
		mainList = new List("miniBus(九巴)", List.IMPLICIT, menuItems, null);
    	mainList.addCommand(confirmCommand);
    	mainList.addCommand(exitCommand);
		mainList.setCommandListener(this);
		display.setCurrent(mainList);
	}

	/**
	 * Step 0 of the point-to-point search. The district choice uses the districts array, whose
	 * selected index commandAction maps to an area array, and the summary text shows slots that
	 * later steps fill in.
	 */
	private void showStartRegion() {
		categoryForm = new Form("點到點路線搜尋");
		searchStep=0;
		categoryChoice = new ChoiceGroup("請選擇起點 地區",ChoiceGroup.POPUP, districts, null);
		categoryForm.append(categoryChoice);
		StringItem s = new StringItem(null,"地區 - \n位置 - \n地區 - \n位置 - \n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(nextStepCommand);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	private void showStartPosition(String sRegion, String[] startArray) {
		categoryForm = new Form("點到點路線搜尋");
		// Each step form rebuilds categoryForm and sets searchStep, so the handler can read
		// categoryChoice against the right array.
		searchStep=1;
		categoryChoice = new ChoiceGroup("請選擇起點 位置",ChoiceGroup.POPUP, startArray, null);
		categoryForm.append(categoryChoice);
		StringItem s = new StringItem(null,"地區 - "+sRegion+"\n位置 - \n地區 - \n位置 - \n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(nextStepCommand);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	/**
	 * Step 2 repeats the district choice for the end point, with the chosen start district and
	 * area filled into the summary.
	 */
	private void showEndRegion(String sRegion, String sStation){
		categoryForm = new Form("點到點路線搜尋");
		searchStep=2;
		categoryChoice = new ChoiceGroup("請選擇終點 地區",ChoiceGroup.POPUP, districts, null);
		categoryForm.append(categoryChoice);
		StringItem s = new StringItem(null,"地區 - "+sRegion+"\n位置 - "+sStation+"\n地區 - \n位置 - \n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(nextStepCommand);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	/**
	 * Step 3 lists the end district's areas, passed in as endArray by commandAction.
	 */
	private void showEndPosition(String sRegionStart,String sStationStart,String sRegionEnd,String[] endArray){
		categoryForm = new Form("點到點路線搜尋");
		searchStep=3;
		categoryChoice = new ChoiceGroup("請選擇終點 位置",ChoiceGroup.POPUP, endArray, null);
		categoryForm.append(categoryChoice);
		StringItem s = new StringItem(null,"地區 - "+sRegionStart+"\n位置 - "+sStationStart+"\n地區 - "+sRegionEnd+"\n位置 - \n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(nextStepCommand);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	/**
	 * Step 4 only confirms; confirmCommand here makes commandAction run the two-area record scan.
	 */
	private void showSearchConfirm(String sRegionStart,String sStationStart,String sRegionEnd,String sStationEnd){
		categoryForm = new Form("點到點路線搜尋");
		searchStep=4;
		String confirmInfo = new String("確定搜尋下列項目\n");
		categoryForm.append(confirmInfo);
		StringItem s = new StringItem(null,"\n地區 - "+sRegionStart+"\n位置 - "+sStationStart+"\n地區 - "+sRegionEnd+"\n位置 - "+sStationEnd+"\n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(confirmCommand);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	/**
	 * criteriaChoice's index picks the record field that commandAction searches: 0 searches field
	 * 1, 1 searches field 2 and 2 searches field 4. searchField is rebuilt on each call, so an
	 * earlier keyword is not kept.
	 */
	private void showAdvancedSearch(){
   		searchField = new TextField("關鍵字",null,15,TextField.ANY);
		advancedSearchForm = new Form("進階路線搜尋");
		criteriaChoice = new ChoiceGroup("搜尋項目",ChoiceGroup.EXCLUSIVE);
		criteriaChoice.append("巴士號碼",null);
		criteriaChoice.append("\u8d77\u7d07\u9ede",null);
		criteriaChoice.append("途經地點",null);

		advancedSearchForm.append(criteriaChoice);

		districtChoice = new ChoiceGroup(null,ChoiceGroup.POPUP,districts,null);
		if(criteriaChoice.getSelectedIndex()==3)
			advancedSearchForm.append(districtChoice);
		else advancedSearchForm.append(searchField);

    	advancedSearchForm.addCommand(confirmCommand);
    	advancedSearchForm.addCommand(backCommand);
		advancedSearchForm.setCommandListener(this);
		display.setCurrent(advancedSearchForm);
	}

	private void showSearchResults(){
		// Shows only the filled slots 0..lastIndex of displayLabels.
		String[] selectedList = new String[lastIndex+1];
        System.arraycopy(displayLabels, 0, selectedList, 0, lastIndex+1);
		resultList = new List("搜尋結果(第"+pageNumber+"頁)",List.IMPLICIT,selectedList,null);
    	resultList.addCommand(confirmCommand);
    	resultList.addCommand(backCommand);
		// moreResultsCommand is offered only when the page filled all 20 slots (lastIndex 19); a
		// page with fewer matches is treated as the last.
		if(lastIndex>=displayLabels.length-1) resultList.addCommand(moreResultsCommand);
		resultList.setCommandListener(this);
		display.setCurrent(resultList);
	}
	private void showRoutePage(int i){
		// Only a start index of 0 resets the page counter. Other pages keep the pageNumber the caller
		// set.
		if(i==0) pageNumber=1;
		int j=0;
		// pageOffset keeps this page's first record index for the next, previous and first-page
		// commands.
		pageOffset=i;
		// Fills at most displayLabels.length entries from index i. When j hits the last slot, the loop
		// breaks after storing that entry.
		for(int n=i;n<recordCount;n++){
            // fills fields with the comma-separated parts of the record
            splitFields(routeRecords[n],',',0);
            displayLabels[j] = fields[1] + "  "+fields[2];
            // pageValues[j] keeps field 0 of the same record as display entry displayLabels[j], so a selected
            // row can be mapped back to it.
            pageValues[j] = fields[0];
      		// lastIndex is set before j advances, so after the loop it is the last filled slot.
      		// For example, i = 40 with recordCount 45 fills slots 0 to 4 from records 40 to 44 and
      		// leaves lastIndex at 4.
      		lastIndex = j;
			if (j < displayLabels.length-1) j++;
        	else break;
		}
        String[] selectedList = new String[lastIndex+1];
        System.arraycopy(displayLabels, 0, selectedList, 0, lastIndex+1);
		detailList = new List("路線資料(第"+pageNumber+"頁)",List.IMPLICIT,selectedList,null);
		// Next page is offered while records remain after this page of 20. Otherwise the page gets a
		// first-page command instead.
		if(i<(recordCount-displayLabels.length)) detailList.addCommand(nextPageCommand);
		else detailList.addCommand(firstPageCommand);
		// The previous-page command appears only from a later page, since page 1 starts at offset
		// 0.
		if(i>0) detailList.addCommand(prevPageCommand);
    	detailList.addCommand(backCommand);
		detailList.setCommandListener(this);
		display.setCurrent(detailList);

	}
	/**
	 * Builds the about form from the /minibus_icon.png icon and fixed text; back returns to the
	 * menu through commandAction.
	 */
	private void showAbout(){
		try {
            icon = Image.createImage("/minibus_icon.png");
        } catch (Exception e) {
        }
        String aboutString = new String("\nminiBus(九巴)\nversion: 1.10.00.b\nExample Apps Co.\nwww.vendor.example");

		aboutForm = new Form("版權聲明");
		aboutForm.append(icon);
        String s = new String("       \n     ");
		aboutForm.append(s);
		aboutForm.append(aboutString);
    	aboutForm.addCommand(backCommand);
		aboutForm.setCommandListener(this);
		display.setCurrent(aboutForm);
	}

	//---------------------------------------------------------------------
	// Event handler
	//---------------------------------------------------------------------
	public final void commandAction(Command commandObject, Displayable displayable) {
		//---------------------------------------------------------------------
		// Info form
		// Command: continueCommand
		//---------------------------------------------------------------------
		if (display.getCurrent() == infoForm) {
			String readSerial = "";
			String dialogTitle = new String("序號錯誤!\n請重新輸入!");
			String dialogMessage = new String("注意");
			Alert alertBox;
			int res = 0;
			// activateCommand opens the menu without storing a serial while trial days remain. The
			// expiry is checked again here because days can run out while the form is shown.
			if (commandObject == activateCommand) {
				if (daysRemaining(lastMessage) > 0) {
					showMenu();
				} else {
					alertBox = new Alert("注意", "此軟件已到期，請先註冊！", null, AlertType.INFO);
					alertBox.setTimeout(Alert.FOREVER);
					display.setCurrent(alertBox);
				}
			}
			if (commandObject == continueCommand) {
				readSerial = searchField.getString();

				if (readSerial.equals(null)) {
					dialogMessage = "注意";
					dialogTitle = "序號不可空白!\n請重新輸入!";
				}
				// The length check runs before isValidSerial, which parses characters 0 to 11 as
				// digits.
				int readSerialLength = readSerial.length();

				if (readSerialLength != 16) {
					dialogMessage = "注意";
					dialogTitle = "序號太短!\n請重新輸入!";
				} else if (isValidSerial(readSerial)) {
					res = 1;

					try {
						recordStore.setRecord( 1, readSerial.getBytes(), 0, readSerial.getBytes().length );
					} catch (Exception e) {}
				} else {
					res = 0;
				}
				// Register Successfully!
				if (res != 0) {
					try {
						recordStore.closeRecordStore();
					} catch (Exception e) {}
					showMenu();
				} else {	// Registered False!
					// Alert takes the title first, so dialogMessage is the alert title here and
					// dialogTitle its text.
					alertBox = new Alert(dialogMessage, dialogTitle, null, AlertType.INFO);
					alertBox.setTimeout(Alert.FOREVER);
					display.setCurrent(alertBox);
				}
			}
		}
		//---------------------------------------------------------------------
		// Main List
		//---------------------------------------------------------------------
		if (display.getCurrent() == mainList) {
			// The condition holds for any command except exitCommand, including the list's
			// implicit select, so choosing an item runs it directly; exit falls through to the
			// final test.
			if ((commandObject == confirmCommand) || (commandObject != exitCommand)) {
				switch (mainList.getSelectedIndex()) {
					case 0:
						showStartRegion();
						searchStep = 0;
						break;
					case 1:
						showAdvancedSearch();
						break;
					case 2:
						showRoutePage(0);
						break;
					case 3:
						showAbout();
						break;
					case 4:
						notifyDestroyed();
						break;
					default:
						break;
				}
			}
		}
		//---------------------------------------------------------------------
		// Category Form
		//---------------------------------------------------------------------
		if (display.getCurrent() == categoryForm) {
			// If the selected index matches no case, areas stays as this two-element array of
			// empty strings.
			String[] areas = {"", ""};

			// Any command other than backCommand advances the step that searchStep holds.
			if (commandObject == nextStepCommand || commandObject != backCommand) {
				switch (searchStep) {
					case 0:
						startDistrict = categoryChoice.getString(categoryChoice.getSelectedIndex());
						// The cases must follow the districts order. The same mapping is repeated
						// for the end district in step 2.
						switch (categoryChoice.getSelectedIndex()) {
							case 0:
								areas = centralWesternAreas;
								break;
							case 1:
								areas = wanChaiAreas;
								break;
							case 2:
								areas = easternAreas;
								break;
							case 3:
								areas = southernAreas;
								break;
							case 4:
								areas = yauTsimMongAreas;
								break;
							case 5:
								areas = shamShuiPoAreas;
								break;
							case 6:
								areas = kowloonCityAreas;
								break;
							case 7:
								areas = wongTaiSinAreas;
								break;
							case 8:
								areas = kwunTongAreas;
								break;
							case 9:
								areas = kwaiTsingAreas;
								break;
							case 10:
								areas = tsuenWanAreas;
								break;
							case 11:
								areas = shaTinAreas;
								break;
							case 12:
								areas = taiPoAreas;
								break;
							case 13:
								areas = saiKungAreas;
								break;
							case 14:
								areas = tuenMunAreas;
								break;
							case 15:
								areas = yuenLongAreas;
								break;
							case 16:
								areas = northAreas;
								break;
							case 17:
								areas = islandsAreas;
								break;
						}
						showStartPosition(startDistrict, areas);
						break;

					case 1:
						startArea = categoryChoice.getString(categoryChoice.getSelectedIndex());
						showEndRegion(startDistrict, startArea);
						break;

					case 2:
						endDistrict = categoryChoice.getString(categoryChoice.getSelectedIndex());
						switch (categoryChoice.getSelectedIndex()) {
							case 0:
								areas = centralWesternAreas;
								break;
							case 1:
								areas = wanChaiAreas;
								break;
							case 2:
								areas = easternAreas;
								break;
							case 3:
								areas = southernAreas;
								break;
							case 4:
								areas = yauTsimMongAreas;
								break;
							case 5:
								areas = shamShuiPoAreas;
								break;
							case 6:
								areas = kowloonCityAreas;
								break;
							case 7:
								areas = wongTaiSinAreas;
								break;
							case 8:
								areas = kwunTongAreas;
								break;
							case 9:
								areas = kwaiTsingAreas;
								break;
							case 10:
								areas = tsuenWanAreas;
								break;
							case 11:
								areas = shaTinAreas;
								break;
							case 12:
								areas = taiPoAreas;
								break;
							case 13:
								areas = saiKungAreas;
								break;
							case 14:
								areas = tuenMunAreas;
								break;
							case 15:
								areas = yuenLongAreas;
								break;
							case 16:
								areas = northAreas;
								break;
							case 17:
								areas = islandsAreas;
								break;
						}
						showEndPosition(startDistrict, startArea, endDistrict, areas);
						break;

					case 3:
						endArea = categoryChoice.getString(categoryChoice.getSelectedIndex());
						showSearchConfirm(startDistrict, startArea, endDistrict, endArea);
						break;

					// Matches records whose field 4 contains both area names as substrings. For
					// example, matches at records 3 and 10 fill slots 0 and 1, leaving lastIndex 1
					// and currentIndex 10 for moreResultsCommand.
					case 4: {
						boolean found = false;
						String dialogMessage = new String("找不到相關資料!\n請重新搜尋!");
						String dialogTitle = new String("注意");
						pageNumber = 1;
						int row = 0;

						if (!startArea.equals("")) {
							for (int i = 0; i < recordCount; i++) {
								splitFields(routeRecords[i], ',', 0);

								if (fields[4].indexOf(startArea) >= 0 && fields[4].indexOf(endArea) >= 0) {
									displayLabels[row] = fields[1] + "  " + fields[2];
									pageValues[row] = fields[0];
									found = true;
									currentIndex = i;
									lastIndex = row;
									if (row < displayLabels.length - 1) {
										row++;
									} else {
										// After the 20th match, setting i to recordCount ends the
										// scan with currentIndex on that match.
										i = recordCount;
									}
								}
							}
						} else {
							dialogTitle = "注意";
							dialogMessage = "資料不可空白!\n請輸入搜尋內容!";
						}
						if (found) {
							showSearchResults();
						} else {	// !found
							Alert alertBox = new Alert(dialogTitle, dialogMessage, null, AlertType.INFO);
							alertBox.setTimeout(Alert.FOREVER);
							display.setCurrent(alertBox);
						}
						break;
					}
				}
			}
			// Back from any later step restarts at step 0 rather than the previous step.
			if (commandObject == backCommand) {
				if (searchStep == 0) {
					showMenu();
				} else if (searchStep > 0) {
					showStartRegion();
				}
			}
		}

		//---------------------------------------------------------------------
		// Advanced Search Form
		//---------------------------------------------------------------------
		if (display.getCurrent() == advancedSearchForm) {
			String dialogMessage = new String("找不到相關資料!\n請重新搜尋!");
			String dialogTitle = new String("注意");
			boolean found = false;
			String firstKey = "";
			pageNumber = 1;
			int row = 0;
			int fieldIndex = 1;

			// Any command other than backCommand runs the search.
			if (commandObject == confirmCommand || commandObject != backCommand) {
				firstKey = searchField.getString();

				switch (criteriaChoice.getSelectedIndex()) {
					case 0:	// BusStopID
						fieldIndex = 1;
						// Only the field 1 search upper-cases the keyword, so lowercase input can
						// match upper-case text in that field.
						firstKey = firstKey.toUpperCase();
						break;
					case 1:	// BusStopName
						fieldIndex = 2;
						break;
					case 2:	// Route
						fieldIndex = 4;
						break;
				}
				// Saved so that moreResultsCommand can repeat this match from currentIndex + 1.
				searchFieldIndex = fieldIndex;
				searchKeyword = firstKey;

				// indexOf("") returns 0, so an empty keyword would match every record; it gets an
				// alert instead.
				if (!firstKey.equals("")) {
					for (int i = 0; i < recordCount; i++) {
						splitFields(routeRecords[i], ',', 0);

						if (fields[fieldIndex].indexOf(firstKey) >= 0) {

							// row reaches 20 after the 20th match. From then on this guard skips
							// further matches while the scan runs to the end, so currentIndex
							// stays on the 20th match.
							if (row <= displayLabels.length - 1) {
								displayLabels[row] = fields[1] + "  " + fields[2];
								pageValues[row] = fields[0];
								found = true;
								currentIndex = i;
								lastIndex = row;

								if (row < displayLabels.length) {
									row++;
								} else if (row >= displayLabels.length) {
									i = recordCount;
								}
							}
						}
					}
				}
				else {	// firstKey.equals("")
					dialogTitle = "注意";
					dialogMessage = "關鍵字不可空白!\n請輸入相關內容!";
					found = false;
				}
				if (found) {
					showSearchResults();
				} else {	// !found
					Alert alertBox = new Alert(dialogTitle, dialogMessage, null, AlertType.INFO);
					alertBox.setTimeout(Alert.FOREVER);
					display.setCurrent(alertBox);
				}
			}
			if (commandObject == backCommand) {
				showMenu();
			}
		}

		//---------------------------------------------------------------------
		// Search Result Screen
		//---------------------------------------------------------------------
		if (display.getCurrent() == resultList) {
			String selectedKey = "";
			String dialogTitle = "";
			String dialogMessage = "";
			Alert alertBox;

			// && binds tighter than ||, so any command other than backCommand and
			// moreResultsCommand, including the list's implicit select, opens the detail alert for
			// the chosen row.
			if (commandObject == confirmCommand || commandObject != backCommand && commandObject != moreResultsCommand) {
				// The row index maps straight to pageValues, which holds field 0 of each shown
				// record.
				selectedKey = pageValues[resultList.getSelectedIndex()];

				if (selectedKey != "") {
					// Linear scan for the record with that key. Setting i to recordCount stops at
					// the first match, so a later record cannot replace the found text with the
					// not-found message.
					for (int i = 0; i < recordCount; i++) {
						splitFields(routeRecords[i], ',', 0);

						if (selectedKey.equals(fields[0])) {
							dialogTitle = "搜尋結果";
							dialogMessage = "巴士號碼 " + fields[1] + "\n" + fields[2] + "\n=================\n" + "路線\n" + fields[4] + "\n=================\n" + "附註\n" + fields[3];
							i = recordCount;
						} else {
							dialogTitle = "搜尋結果";
							dialogMessage = "查無此資料";
						}
					}
				} else {
					dialogTitle = "注意";
					dialogMessage = "資料不可空白!\n請輸入搜尋內容!";
				}
				alertBox = new Alert(dialogTitle, dialogMessage, null, AlertType.INFO);
				alertBox.setTimeout(Alert.FOREVER);
				display.setCurrent(alertBox);
			}

			// searchStep 4 means the list came from the point-to-point search, so paging repeats
			// its two-area match from the record after currentIndex. With boolean operands, &
			// evaluates both sides and gives the same result as &&.
			if (commandObject == moreResultsCommand	& searchStep == 4) {
				pageNumber++;
				int row = 0;
				boolean found = false;

				if (!startArea.equals("")) {
					// For example, after a first page ending at currentIndex 57, this scan starts
					// at record 58 and refills slots from 0.
					for (int i = currentIndex + 1; i < recordCount; i++) {
						splitFields(routeRecords[i], ',', 0);

						if (fields[4].indexOf(startArea) >= 0 && fields[4].indexOf(endArea) >= 0) {
							displayLabels[row] = fields[1] + "  " + fields[2];
							pageValues[row] = fields[0];
							found = true;
							currentIndex = i;
							lastIndex = row;

							if (row < displayLabels.length - 1) {
								row++;
							} else {
								i = recordCount;
							}
						}
					}
				} else {
					dialogTitle = "注意";
					dialogMessage = "資料不可空白!\n請輸入搜尋內容!";
				}
				if (found) {
					showSearchResults();
				} else {
					alertBox = new Alert(dialogTitle, dialogMessage, null, AlertType.INFO);
					alertBox.setTimeout(Alert.FOREVER);
					display.setCurrent(alertBox);
				}
			}

			// Otherwise the list came from the advanced search, and paging reuses searchFieldIndex
			// and searchKeyword with the same 20-slot guard as the first page.
			if (commandObject == moreResultsCommand & searchStep != 4) {
				pageNumber++;
				int row = 0;
				boolean found = false;

				for (int i = currentIndex + 1; i < recordCount; i++) {
					splitFields(routeRecords[i], ',', 0);

					if (fields[searchFieldIndex].indexOf(searchKeyword) >= 0) {

						if (row <= displayLabels.length - 1) {
							displayLabels[row] = fields[1] + "  " + fields[2];
							pageValues[row] = fields[0];
							found = true;
							currentIndex = i;
							lastIndex = row;

							if (row < displayLabels.length) {
								row++;
							} else if (row >= displayLabels.length) {
								i = recordCount;
							}
						}
					}
				}

				if (found) {
					showSearchResults();
				} else {
					alertBox = new Alert(dialogTitle, dialogMessage, null, AlertType.INFO);
					alertBox.setTimeout(Alert.FOREVER);
					display.setCurrent(alertBox);
				}
			}

			// Back returns to the screen that started the search, chosen by searchStep.
			if (commandObject == backCommand & searchStep == 4) {
				showStartRegion();
			} else if (commandObject == backCommand & searchStep != 4){
				showAdvancedSearch();
			}
		}

		//---------------------------------------------------------------------
		// Route Detail Screen
		//---------------------------------------------------------------------
		if (display.getCurrent() == detailList) {
			String selectedKey = "";
			String dialogTitle = "";
			String dialogMessage = "";
			Alert alertBox;

			// Any command other than backCommand looks up the selected row's record by its
			// pageValues key.
			if (commandObject == confirmCommand || commandObject != backCommand) {
				selectedKey = pageValues[detailList.getSelectedIndex()];

				if (selectedKey != "") {
					for (int i = 0; i < recordCount; i++) {
						splitFields(routeRecords[i], ',', 0);

						if (selectedKey.equals(fields[0])) {
							dialogTitle = "詳細資料";
							dialogMessage = "巴士號碼 " + fields[1] + "\n" + fields[2] + "\n=================\n" + "路線\n" + fields[4] + "\n=================\n" + "附註\n" + fields[3];
							i = recordCount;
						} else {
							dialogTitle = "詳細資料";
							dialogMessage = "查無此資料";
						}
					}
				} else {
					dialogTitle = "注意";
					dialogMessage = "資料不可空白!\n請輸入搜尋內容!";
				}
				alertBox = new Alert(dialogTitle, dialogMessage, null, AlertType.INFO);
				alertBox.setTimeout(Alert.FOREVER);
				display.setCurrent(alertBox);
			}

			if (commandObject == nextPageCommand) {
				// The offset moves only while records remain past this page, so it never passes
				// the last page start. For example, recordCount 45 gives offsets 0, 20 and 40.
				if (pageOffset < recordCount - displayLabels.length) pageOffset = pageOffset + displayLabels.length;
				pageNumber++;
				showRoutePage(pageOffset);
			}
			if (commandObject == prevPageCommand) {
				// The offset does not drop below 0, though pageNumber is still decremented.
				if (pageOffset >= displayLabels.length) pageOffset = pageOffset - displayLabels.length;
				pageNumber--;
				showRoutePage(pageOffset);
			}
			if (commandObject == firstPageCommand) {
				pageOffset = 0;
				pageNumber = 1;
				showRoutePage(pageOffset);
			}
			if (commandObject == backCommand) {
				// Resetting pageOffset makes the next visit start at offset 0, where showRoutePage
				// also resets pageNumber to 1.
				pageOffset = 0;
				showMenu();
			}
		}

		//---------------------------------------------------------------------
		// About Form
		//---------------------------------------------------------------------
		if (display.getCurrent() == aboutForm
			&& commandObject == backCommand) {
			showMenu();
		}
		// Checked after every screen block, so exitCommand ends the MIDlet from any screen.
		if (commandObject == exitCommand) {
			notifyDestroyed();
		}
	}

	//---------------------------------------------------------------------
	// split the data by ',' separator
	// 根據分隔符號來分割資料
	//---------------------------------------------------------------------
	public final void splitFields(String line, char delimiter, int nextField) {
		int pos;
		pos = line.indexOf(delimiter);
		if (nextField < 10 && pos > 0) {
			fields[nextField] = line.substring(0, pos);
			splitFields(line.substring(pos + 1), delimiter, nextField + 1);
		}
	}
	
	//---------------------------------------------------------------------
	// Compute days remaining
	// 算試用軟件還剩的天數
	//---------------------------------------------------------------------
	public final int daysRemaining(String lastDay) {
		int r;
		int today = (Integer.parseInt(String.valueOf((System.currentTimeMillis())/1000000)));
		int lastday = Integer.parseInt(lastDay);
		int days = 2640;	// default 30 days

		r = (lastday + days - today)/88;
		if (r > 0 && r < 31) {
			return r;
		} else {
			return 0;
		}
	}
	
	//---------------------------------------------------------------------
	// Validate serial number
	//---------------------------------------------------------------------
	public final boolean isValidSerial(String serialNumber) {
		boolean r;
		int num[] = new int[12];
		for (int i=0; i<=11; i++) {
			num[i] = Integer.parseInt(serialNumber.substring(i, i+1));
		}
		if ((3*num[0] + 7*(num[1]+num[2]) - num[3]*num[4] + num[5]*num[6] + (num[7]-num[8])*num[9]*num[10] + num[11] + 1)%7 == 0) {
			r = true;
		} else {
			r = false;
		}
		return r;
	}

	//---------------------------------------------------------------------
	// Load the route records of /routes.txt, one a line
	// 載入路線資料
	//---------------------------------------------------------------------
	private void loadRoutes() {
		try {
			InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("/routes.txt"), "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			while ((c = reader.read()) != -1) {
				if (c == '\n') {
					routeRecords[recordCount++] = line.toString();
					line.setLength(0);
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
			reader.close();
		} catch (Exception e) {
		}
	}
}
