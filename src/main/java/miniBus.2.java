import java.util.Calendar;
import java.util.Date;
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
 * Main MIDlet: a splash sequence, a trial-serial check, and list and form screens for route search
 * and route data, all driven through this CommandListener.
 */
public class miniBus extends MIDlet implements CommandListener{

	private Displayable screen;
	private Calendar calendar;
	private Date currentDate;
	private DateField date;

	private Display display;
	private List mainList;
	private List resultList;

    private Form categoryForm, aboutForm, advancedSearchForm, infoForm;
    private TextField searchField;

    /**
     * searchStage is 0 to 4 and tells the command handler which step of the point-to-point search
     * form is on screen.
     */
    private int searchStage, pageNo, lastIndex, pageStart, noOfRecords;

	/**
	 * temp and preTemp are parallel per-page buffers. Their length of 20 fixes the page size used
	 * by showRoutePage and showSearchResults.
	 */
	private String[] temp = new String[20];
	private String[] preTemp = new String[20];
	private Image icon;

	private String[] allStopNames = new String[506];
	private String[] recordFields = new String[6];

	private RecordStore rs;
	private String status, serialNo;
	private Command exitCommand;
	private Command backCommand;
	private Command confirmCommand;
	private Command nextPageCommand;
	private Command prevPageCommand;
	private Command firstPageCommand;
	private Command confirmCommand2;
	private Command continueCommand;
	private Command moreResultsCommand;
	private Command activateCommand;

	private ChoiceGroup categoryChoice;
	private ChoiceGroup criteriaChoice;
	private ChoiceGroup districtChoice;
	private List detailList;


	public final void startApp() {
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
	        	// The parameter g hides the colour field g, so the green value must be read as
	        	// this.g.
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
		int sec = calendar.get(Calendar.SECOND);

		date = new DateField("Date",DateField.DATE);
		date.setDate(currentDate);

        // A missing record or a failed read is swallowed and leaves the field null. The null check
        // below then treats this as a first run.
        try {
            byte[] record = rs.getRecord(1);
			status = new String(record);
		} catch (Exception e) {
		}
        try {
            byte[] record = rs.getRecord(2);
			serialNo = new String(record);
		} catch (Exception e) {
		}

       	// Records are created only when both reads failed. Status is added before the serial so
       	// that, in a fresh store, they get record IDs 1 and 2, which is the order the reads above
       	// expect.
       	if(status==null&&serialNo==null){
	       	try{
				status =new String("0000000000000000");
				rs.addRecord(status.getBytes(),0,status.getBytes().length);
				// Milliseconds divided by 1,000,000 gives units of about 16.7 minutes. For
				// example, 1,200,000,000,000 ms becomes "1200000".
				serialNo = String.valueOf(rs.getLastModified()/1000000L);
				rs.addRecord(serialNo.getBytes(),0,serialNo.getBytes().length);
			}
			catch(Exception e){
			}
		}

		// Splash screens: switch to the miniBus logo after 3 seconds, leave the splash after 6
		int j=1;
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
				// Restarts the loop at once so the j>=7 check is not reached on this pass.
				continue;
				}
			if(j>=7){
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

	private void showSerialScreen(){
   		searchField = new TextField("序號:",null,16,TextField.NUMERIC);
		infoForm = new Form("miniBus(試用版)");
		String welcome = new String("");
		// The activate command is offered only while daysRemaining is not 0. Continue and exit are
		// always added.
		if(daysRemaining(serialNo)==0){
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

	private void showMenu(){
		String[] menuItems = {"點到點路線搜尋", "進階路線搜尋", "路線資料",  "版權聲明", "離開"};
		mainList = new List("miniBus(九巴)", List.IMPLICIT, menuItems, null);
    	mainList.addCommand(confirmCommand);
    	mainList.addCommand(exitCommand);
		mainList.setCommandListener(this);
		display.setCurrent(mainList);
	}

	private void showStartRegion() {
		categoryForm = new Form("點到點路線搜尋");
		searchStage=0;
		categoryChoice = new ChoiceGroup("請選擇起點 地區",ChoiceGroup.POPUP, districtNames, null);
		categoryForm.append(categoryChoice);
		StringItem s = new StringItem(null,"地區 - \n位置 - \n地區 - \n位置 - \n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(confirmCommand2);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	private void showStartPosition(String sRegion, String[] startArray) {
		categoryForm = new Form("點到點路線搜尋");
		// Each step form rebuilds categoryForm and sets searchStage, so the handler can read
		// categoryChoice against the right array.
		searchStage=1;
		categoryChoice = new ChoiceGroup("請選擇起點 位置",ChoiceGroup.POPUP, startArray, null);
		categoryForm.append(categoryChoice);
		StringItem s = new StringItem(null,"地區 - "+sRegion+"\n位置 - \n地區 - \n位置 - \n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(confirmCommand2);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	private void showEndRegion(String sRegion, String sStation){
		categoryForm = new Form("點到點路線搜尋");
		searchStage=2;
		categoryChoice = new ChoiceGroup("請選擇終點 地區",ChoiceGroup.POPUP, districtNames, null);
		categoryForm.append(categoryChoice);
		StringItem s = new StringItem(null,"地區 - "+sRegion+"\n位置 - "+sStation+"\n地區 - \n位置 - \n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(confirmCommand2);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	private void showEndPosition(String sRegionStart,String sStationStart,String sRegionEnd,String[] endArray){
		categoryForm = new Form("點到點路線搜尋");
		searchStage=3;
		categoryChoice = new ChoiceGroup("請選擇終點 位置",ChoiceGroup.POPUP, endArray, null);
		categoryForm.append(categoryChoice);
		StringItem s = new StringItem(null,"地區 - "+sRegionStart+"\n位置 - "+sStationStart+"\n地區 - "+sRegionEnd+"\n位置 - \n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(confirmCommand2);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	private void showSearchConfirm(String sRegionStart,String sStationStart,String sRegionEnd,String sStationEnd){
		categoryForm = new Form("點到點路線搜尋");
		searchStage=4;
		String confirmInfo = new String("確定搜尋下列項目\n");
		categoryForm.append(confirmInfo);
		StringItem s = new StringItem(null,"\n地區 - "+sRegionStart+"\n位置 - "+sStationStart+"\n地區 - "+sRegionEnd+"\n位置 - "+sStationEnd+"\n                                      ");
		categoryForm.append(s);
    	categoryForm.addCommand(confirmCommand);
    	categoryForm.addCommand(backCommand);
		categoryForm.setCommandListener(this);
		display.setCurrent(categoryForm);
	}

	private void showAdvancedSearch(){
   		searchField = new TextField("關鍵字",null,15,TextField.ANY);
		advancedSearchForm = new Form("進階路線搜尋");
		criteriaChoice = new ChoiceGroup("搜尋項目",ChoiceGroup.EXCLUSIVE);
		criteriaChoice.append("巴士號碼",null);
		criteriaChoice.append("\u8d77\u7d07\u9ede",null);
		criteriaChoice.append("途經地點",null);

		advancedSearchForm.append(criteriaChoice);

		districtChoice = new ChoiceGroup(null,ChoiceGroup.POPUP,districtNames,null);
		if(criteriaChoice.getSelectedIndex()==3)
			advancedSearchForm.append(districtChoice);
		else advancedSearchForm.append(searchField);

    	advancedSearchForm.addCommand(confirmCommand);
    	advancedSearchForm.addCommand(backCommand);
		advancedSearchForm.setCommandListener(this);
		display.setCurrent(advancedSearchForm);
	}

	private void showSearchResults(){
		// Shows only the filled slots 0..lastIndex of temp.
		String[] selectedList = new String[lastIndex+1];
        System.arraycopy(temp, 0, selectedList, 0, lastIndex+1);
		resultList = new List("搜尋結果(第"+pageNo+"頁)",List.IMPLICIT,selectedList,null);
    	resultList.addCommand(confirmCommand);
    	resultList.addCommand(backCommand);
		// lastIndex reaches 19 only when all 20 slots were filled, so more results are offered
		// only after a full page.
		if(lastIndex>=19) resultList.addCommand(moreResultsCommand);
		resultList.setCommandListener(this);
		display.setCurrent(resultList);
	}
	private void showRoutePage(int i){
		// Only a start index of 0 resets the page counter. Other pages keep the pageNo the caller
		// set.
		if(i==0) pageNo=1;
        String newString = new String("");
        String[] tempDetail=null;
		int tempLength=0, j=0;
		// pageStart keeps this page's first record index for the next, previous and first-page
		// commands.
		pageStart=i;
		// Fills at most temp.length entries from index i. When j hits the last slot, the loop
		// breaks after storing that entry.
		for(int n=i;n<noOfRecords;n++){
            // fills recordFields with the comma-separated parts of the record
            splitFields(allStopNames[n],',',0);
            temp[j] = recordFields[1] + "  "+recordFields[2];
            // preTemp[j] keeps field 0 of the same record as display entry temp[j], so a selected
            // row can be mapped back to it.
            preTemp[j] = recordFields[0];
      		lastIndex = j;
			if (j < temp.length-1) j++;
        	else break;
		}
        String[] selectedList = new String[lastIndex+1];
        System.arraycopy(temp, 0, selectedList, 0, lastIndex+1);
		detailList = new List("路線資料(第"+pageNo+"頁)",List.IMPLICIT,selectedList,null);
		// Next page is offered while i is below noOfRecords-21. Otherwise the page gets a
		// first-page command instead.
		if(i<(noOfRecords-21)) detailList.addCommand(nextPageCommand);
		else detailList.addCommand(firstPageCommand);
		// There is no previous page from the first record.
		if(i>0) detailList.addCommand(prevPageCommand);
    	detailList.addCommand(backCommand);
		detailList.setCommandListener(this);
		display.setCurrent(detailList);

	}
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

}
