import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class miniBus extends MIDlet implements CommandListener {

	//---------------------------------------------------------------------
	// private Global variables
	//---------------------------------------------------------------------
	private Displayable currentScreen;
	private Calendar calendar;
	private Date date;
	private RecordStore recordStore;
	private String lastStatus;
	private String lastMessage;

	private Command exitCommand;
	private Command backCommand;
	private Command confirmCommand;
	private Command nextPageCommand;
	private Command nextCommand;
	private Command firstPageCommand;
	private Command confirmCommand2;
	private Command continueCommand;
	private Command moreResultsCommand;
	private Command activateCommand;

	private Display display;
	private List mainList;
	private List resultList;
	private List detailList;
	private Form advancedSearchForm;
	private Form aboutForm;
	private Form categoryForm;
	private Form infoForm;
	private ChoiceGroup categoryChoice;

	private int currentIndex;

	//---------------------------------------------------------------------
	// Search categories Option 類別選項
	//---------------------------------------------------------------------
	private String categoryOptions1[] = {
		"灣仔", "銅鑼灣", "跑馬地", "跑馬地馬場", "司徒拔道","勵德","渣甸山"
	};

	private String categoryOptions6[] = {
		"九龍城", "啟德", "馬頭圍", "土瓜灣", "紅磡", "黃埔", "愛民", "何文田", "九龍塘"
	};
	
	private String airportStations[] = {
        "機場", "北大嶼山", "東涌", "赤臘角碼頭", "石澳"
	};

	private String firstFilter;
	private String endStop;
	private String selectedRoute;
	private String fourthFilter;
	private int searchStep;
	private int endIndex;
	private String currentRoute;
	private TextField searchField;
	private ChoiceGroup criteriaChoice;
	private int pageNumber;
	private int lastIndex;

	private String[] displayLabels = new String[20];  	// 排版顯示標題之陣列，20可自行加大為最大顯示數		
	private String[] pageValues = new String[20];		// 每頁所儲存之資料陣列，20可自行加大為最大顯示數

	private int pageOffset;
	private int pageIndex;

    private String allStopNames[] = new String[506];

	private String fields[] = new String[6];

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
			String[] selectedLines = {"", ""};

			if (commandObject == confirmCommand2 || commandObject != backCommand) {
				switch (searchStep) {
					case 0:
						firstFilter = categoryChoice.getString(categoryChoice.getSelectedIndex());
						switch (categoryChoice.getSelectedIndex()) {
							case 0:
								selectedLines = lineNames;
								break;
							case 1:
								selectedLines = categoryOptions1;
								break;
							case 2:
								selectedLines = regionNames;
								break;
							case 3:
								selectedLines = stationNames;
								break;
							case 4:
								selectedLines = northLineStations;
								break;
							case 5:
								selectedLines = eastLineStations;
								break;
							case 6:
								selectedLines = categoryOptions6;
								break;
							case 7:
								selectedLines = kowloonStations;
								break;
							case 8:
								selectedLines = tsuenWanStations;
								break;
							case 9:
								selectedLines = islandStations;
								break;
							case 10:
								selectedLines = tungChungStations;
								break;
							case 11:
								selectedLines = tseungKwanStations;
								break;
							case 12:
								selectedLines = tinShuiWaiStations;
								break;
							case 13:
								selectedLines = tuenMunStations;
								break;
							case 14:
								selectedLines = yuenLongStations;
								break;
							case 15:
								selectedLines = laiKingStations;
								break;
							case 16:
								selectedLines = sunStations;
								break;
							case 17:
								selectedLines = airportStations;
								break;
						}
						showStartPosition(firstFilter, selectedLines);
						break;

					case 1:
						endStop = categoryChoice.getString(categoryChoice.getSelectedIndex());
						showEndRegion(firstFilter, endStop);
						break;

					case 2:
						selectedRoute = categoryChoice.getString(categoryChoice.getSelectedIndex());
						switch (categoryChoice.getSelectedIndex()) {
							case 0:
								selectedLines = lineNames;
								break;
							case 1:
								selectedLines = categoryOptions1;
								break;
							case 2:
								selectedLines = regionNames;
								break;
							case 3:
								selectedLines = stationNames;
								break;
							case 4:
								selectedLines = northLineStations;
								break;
							case 5:
								selectedLines = eastLineStations;
								break;
							case 6:
								selectedLines = categoryOptions6;
								break;
							case 7:
								selectedLines = kowloonStations;
								break;
							case 8:
								selectedLines = tsuenWanStations;
								break;
							case 9:
								selectedLines = islandStations;
								break;
							case 10:
								selectedLines = tungChungStations;
								break;
							case 11:
								selectedLines = tseungKwanStations;
								break;
							case 12:
								selectedLines = tinShuiWaiStations;
								break;
							case 13:
								selectedLines = tuenMunStations;
								break;
							case 14:
								selectedLines = yuenLongStations;
								break;
							case 15:
								selectedLines = laiKingStations;
								break;
							case 16:
								selectedLines = sunStations;
								break;
							case 17:
								selectedLines = airportStations;
								break;
						}
						showEndPosition(firstFilter, endStop, selectedRoute, selectedLines);
						break;

					case 3:
						fourthFilter = categoryChoice.getString(categoryChoice.getSelectedIndex());
						showSearchConfirm(firstFilter, endStop, selectedRoute, fourthFilter);
						break;

					case 4: {
						boolean found = false;
						String dialogTitle = new String("找不到相關資料!\n請重新搜尋!");
						String dialogMessage = new String("注意");
						String endKey, fourthKey = "";
						pageNumber = 1;
						int fieldNo = 0;
						boolean found1 = false;
						endKey = endStop;
						fourthKey = fourthFilter;

						if (!endKey.equals("")) {
							for (int i = 0; i < pageIndex; i++) {
								splitFields(allStopNames[i], ',', 0);

								if (fields[4].indexOf(endKey) >= 0 && fields[4].indexOf(fourthKey) >= 0) {
									displayLabels[fieldNo] = fields[1] + "  " + fields[2];
									pageValues[fieldNo] = fields[0];
									found = true;
									currentIndex = i;
									lastIndex = fieldNo;
									if (fieldNo < displayLabels.length - 1) {
										fieldNo++;
									} else {
										i = pageIndex;
									}
								}
							}
						} else {
							dialogMessage = "注意";
							dialogTitle = "資料不可空白!\n請輸入搜尋內容!";
						}
						if (found) {
							showSearchResults();
						} else {	// !found
							Alert alertBox = new Alert(dialogMessage, dialogTitle, null, AlertType.INFO);
							alertBox.setTimeout(Alert.FOREVER);
							display.setCurrent(alertBox);
						}
						break;
					}
				}
			}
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
			String dialogTitle = new String("找不到相關資料!\n請重新搜尋!");
			String dialogMessage = new String("注意");
			boolean found = false;
			String firstKey = "";
			pageNumber = 1;
			int fieldNo = 0;
			int fieldIndex = 1;

			if (commandObject == confirmCommand || commandObject != backCommand) {
				firstKey = searchField.getString();
				currentRoute = firstKey;

				switch (criteriaChoice.getSelectedIndex()) {
					case 0:	// BusStopID
						fieldIndex = 1;
						firstKey = firstKey.toUpperCase();
						break;
					case 1:	// BusStopName
						fieldIndex = 2;
						break;
					case 2:	// Route
						fieldIndex = 4;
						break;
				}
				endIndex = fieldIndex;

				if (!firstKey.equals("")) {
					for (int i = 0; i < pageIndex; i++) {
						splitFields(allStopNames[i], ',', 0);

						if (fields[fieldIndex].indexOf(firstKey) >= 0) {

							if (fieldNo <= displayLabels.length - 1) {
								displayLabels[fieldNo] = fields[1] + "  " + fields[2];
								pageValues[fieldNo] = fields[0];
								found = true;
								currentIndex = i;
								lastIndex = fieldNo;

								if (fieldNo < displayLabels.length) {
									fieldNo++;
								} else if (fieldNo >= displayLabels.length) {
									i = pageIndex;
								}
							}
						}
					}
				}
				else {	// firstKey.equals("")
					dialogMessage = "注意";
					dialogTitle = "關鍵字不可空白!\n請輸入相關內容!";
					found = false;
				}
				if (found) {
					showSearchResults();
				} else {	// !found
					Alert alertBox = new Alert(dialogMessage, dialogTitle, null, AlertType.INFO);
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
			String keyName = "";
			String selectedKey = "";
			String dialogTitle = "";
			String dialogMessage = "";
			Alert alertBox;

			if (commandObject == confirmCommand || commandObject != backCommand && commandObject != moreResultsCommand) {
				selectedKey = pageValues[resultList.getSelectedIndex()];

				if (selectedKey != "") {
					for (int i = 0; i < pageIndex; i++) {
						splitFields(allStopNames[i], ',', 0);

						if (selectedKey.equals(fields[0])) {
							dialogTitle = "搜尋結果";
							dialogMessage = "巴士號碼 " + fields[1] + "\n" + fields[2] + "\n=================\n" + "路線\n" + fields[4] + "\n=================\n" + "附註\n" + fields[3];
							i = pageIndex;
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

			if (commandObject == moreResultsCommand	& searchStep == 4) {
				pageNumber++;
				int fieldNo = 0;
				int fieldIndex = 0;
				boolean found = false;

				String endKey, fourthKey = "";

				endKey = endStop;
				fourthKey = fourthFilter;

				if (!endKey.equals("")) {
					for (int i = currentIndex; i < pageIndex; i++) {
						splitFields(allStopNames[i], ',', 0);

						if (fields[4].indexOf(endKey) >= 0 && fields[4].indexOf(fourthKey) >= 0) {
							displayLabels[fieldNo] = fields[1] + "  " + fields[2];
							pageValues[fieldNo] = fields[0];
							found = true;
							currentIndex = i;
							lastIndex = fieldNo;

							if (fieldNo < displayLabels.length - 1) {
								fieldNo++;
							} else {
								i = pageIndex;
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

			if (commandObject == moreResultsCommand & searchStep != 4) {
				pageNumber++;
				int fieldNo = 0;
				boolean found = false;

				for (int i = currentIndex; i < pageIndex; i++) {
					splitFields(allStopNames[i], ',', 0);

					if (fields[endIndex].indexOf(currentRoute) >= 0) {

						if (fieldNo <= displayLabels.length - 1) {
							displayLabels[fieldNo] = fields[1] + "  " + fields[2];
							pageValues[fieldNo] = fields[0];
							found = true;
							currentIndex = i;
							lastIndex = fieldNo;

							if (fieldNo < displayLabels.length) {
								fieldNo++;
							} else if (fieldNo >= displayLabels.length) {
								i = pageIndex;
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
			String keyName = "";
			String selectedKey = "";
			String dialogTitle = "";
			String dialogMessage = "";
			Alert alertBox;

			if (commandObject == confirmCommand || commandObject != backCommand) {
				selectedKey = pageValues[detailList.getSelectedIndex()];

				if (selectedKey != "") {
					for (int i = 0; i < pageIndex; i++) {
						splitFields(allStopNames[i], ',', 0);

						if (selectedKey.equals(fields[0])) {
							dialogTitle = "詳細資料";
							dialogMessage = "巴士號碼 " + fields[1] + "\n" + fields[2] + "\n=================\n" + "路線\n" + fields[4] + "\n=================\n" + "附註\n" + fields[3];
							i = pageIndex;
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
				if (pageOffset <= pageIndex - 21) pageOffset = pageOffset + 20;
				pageNumber++;
				showRoutePage(pageOffset);
			}
			if (commandObject == nextCommand) {
				if (pageOffset >= 20) pageOffset = pageOffset - 20;
				pageNumber--;
				showRoutePage(pageOffset);
			}
			if (commandObject == firstPageCommand) {
				pageOffset = 0;
				pageNumber = 1;
				showRoutePage(pageOffset);
			}
			if (commandObject == backCommand) {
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
}
