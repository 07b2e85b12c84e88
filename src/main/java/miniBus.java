import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * A MIDlet that is also its own CommandListener, so the screens it builds can route their commands
 * to this one instance.
 */
public class miniBus extends MIDlet
        implements CommandListener {

    private Displayable currentScreen;

    private Calendar currentCalendar;

    private Date currentDate;

    private RecordStore recordStore;

    private String currentCategory;
    private String lastViewedDate;

    private DateField currentDateField;

    private Command exitCommand, backCommand, confirmCommand, nextCommand,
                    firstPageCommand, confirmCommand2, continueCommand,
                    moreResultsCommand, nextPageCommand, activateCommand;

    private Display display;

    private List mainList, stationList, resultList;

    private Form splashScreen, mainForm, infoForm, aboutForm;

    private ChoiceGroup regionChoice;

    /**
     * Defaults to 0 until assigned, like the other int fields here.
     */
    private int searchMode;

    // Districts; each has its own list of areas below, in the same order.
    private String[] districts = {"\u4e2d\u897f\u5340", "\u7063\u4ed4", "\u6e2f\u5cf6\u6771\u5340", "\u6e2f\u5cf6\u5357\u5340",
            "\u6cb9\u5c16\u65fa", "\u6df1\u6c34\u6b65", "\u4e5d\u9f8d\u57ce", "\u9ec3\u5927\u4ed9", "\u89c0\u5858",
            "\u8475\u9752", "\u8343\u7063", "\u6c99\u7530", "\u5927\u57d4", "\u897f\u8ca2", "\u5c6f\u9580",
            "\u5143\u6717", "\u65b0\u754c\u5317\u5340", "\u96e2\u5cf6(\u6a5f\u5834)"};

    /**
     * Entry i of districts owns the i-th of the eighteen area arrays from here through
     * islandsAreas. Adding, removing or reordering a district means moving its array to the same
     * position, or lookups by district index land on the wrong list.
     */
    private String[] centralWesternAreas = {"\u91d1\u9418", "\u4e2d\u74b0", "\u4e0a\u74b0", "\u6e2f\u6fb3\u78bc\u982d",
            "\u9999\u6e2f\u7ad9", "\u897f\u74b0", "\u897f\u71df\u76e4", "\u5805\u5c3c\u5730\u57ce", "\u5c71\u9802",
            "\u9999\u6e2f\u5927\u5b78"};

    private String[] wanChaiAreas = {"\u7063\u4ed4", "\u9285\u947c\u7063", "\u8dd1\u99ac\u5730", "\u8dd1\u99ac\u5730\u99ac\u5834",
            "\u53f8\u5f92\u62d4\u9053", "\u52f5\u5fb7", "\u6e23\u7538\u5c71"};

    private String[] easternAreas = {"\u5929\u540e", "\u70ae\u53f0\u5c71", "\u5317\u89d2", "\u5bf6\u99ac\u5c71",
            "\u5074\u9b5a\u6d8c", "\u592a\u53e4", "\u897f\u7063\u6cb3", "\u8000\u6771", "\u7b72\u7b95\u7063",
            "\u674f\u82b1\u6751", "\u67f4\u7063", "\u5c0f\u897f\u7063"};

    /**
     * One entry in this list also appears in islandsAreas, so an area string alone does not tell
     * which district it came from.
     */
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

    /**
     * Shares one entry with southernAreas; keep the copies matching if either is renamed.
     */
    private String[] islandsAreas = {"\u6a5f\u5834", "\u5317\u5927\u5dbc\u5c71", "\u6771\u6d8c", "\u8d64\u81d8\u89d2\u78bc\u982d",
            "\u77f3\u6fb3"};

    /**
     * These start as null until a choice is made. Code comparing them should expect null before
     * then.
     */
    private String startDistrict;
    private String startArea;
    private String endDistrict;
    private String endArea;

    /**
     * Java starts these at 0, which is already a valid index into any non-empty area list. An
     * unset index is therefore indistinguishable from choosing the first area.
     */
    private int startAreaIndex;
    private int endAreaIndex;

    private String routeNumber;

    private TextField searchTextField;

    private ChoiceGroup criteriaChoice, stationChoice;

    /**
     * Paging state. Both start at 0, so before any result is loaded the page and item count read
     * as empty.
     */
    private int currentPage;
    private int totalItems;

    /**
     * Fixed capacity of 20. Storing a 21st entry throws ArrayIndexOutOfBoundsException rather than
     * growing the array. Slots not yet written hold null.
     */
    private String[] menuItems = new String[20];
    /**
     * Same length as menuItems, so any index valid in one is valid in the other.
     */
    private String[] menuItemValues = new String[20];

    /**
     * Starts at 0. It must stay at most 20 when used to index menuItems or menuItemValues.
     */
    private int itemCount;

    private Image splashImage;

    private int recordCount;

    /**
     * Fixed at 506 slots, each null until written. An index of 506 or more throws.
     */
    private String[] stopNames = new String[506];

    /**
     * Six slots, each null until assigned. Reading one before it is filled yields null, not an
     * empty string.
     */
    private String[] vehicleName = new String[6];
}
