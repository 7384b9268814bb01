package ro.prinezo.fiscalwire.dude;

import com4j.Com4jObject;
import com4j.DISPID;
import com4j.Holder;
import com4j.IID;
import com4j.VTID;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TransportType;

/**
 * com4j binds this interface to the COM interface with this IID and makes each call through the
 * vtable slot given in its VTID. Slots 0 to 6 hold the 3 IUnknown and 4 IDispatch methods, so the
 * first method here is VTID 7.
 */
@IID("{C504A4F5-D1F2-4A48-AFDC-BA65F8E36278}")
public interface ICFD_DUDE extends Com4jObject, ProguardKeepMethods, ProguardKeepNames {
	/**
	 * <p>
	 * Getter method for the COM property "ESBit_GeneralError".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(201)
	@VTID(7)
	boolean eSBit_GeneralError_Sharp();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_PrintingMechanism".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(202)
	@VTID(8)
	boolean eSBit_PrintingMechanism();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_ClockIsNotSynchronized".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(203)
	@VTID(9)
	boolean eSBit_ClockIsNotSynchronized();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_CommandCodeIsInvalid".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(204)
	@VTID(10)
	boolean eSBit_CommandCodeIsInvalid();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_SyntaxError".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(205)
	@VTID(11)
	boolean eSBit_SyntaxError();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_CommandNotPermitted".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(206)
	@VTID(12)
	boolean eSBit_CommandNotPermitted();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_Overflow".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(207)
	@VTID(13)
	boolean eSBit_Overflow();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_EJIsFull".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(208)
	@VTID(14)
	boolean eSBit_EJIsFull();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_EndOfPaper".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(209)
	@VTID(15)
	boolean eSBit_EndOfPaper();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_FM_NotFound".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(210)
	@VTID(16)
	boolean eSBit_FM_NotFound();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_FM_NotAccess".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(211)
	@VTID(17)
	boolean eSBit_FM_NotAccess();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_FM_Full".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(212)
	@VTID(18)
	boolean eSBit_FM_Full();

	/**
	 * <p>
	 * Getter method for the COM property "ESBit_GeneralError".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(213)
	@VTID(19)
	boolean eSBit_GeneralError_Star();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_Cover_IsOpen".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(214)
	@VTID(20)
	boolean iSBit_Cover_IsOpen();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_No_ClientDisplay".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(215)
	@VTID(21)
	boolean iSBit_No_ClientDisplay();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_24h_AfterDayOpening".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(216)
	@VTID(22)
	boolean iSBit_24h_AfterDayOpening();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_Receipt_Nonfiscal".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(217)
	@VTID(23)
	boolean iSBit_Receipt_Nonfiscal();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_EJ_NearlyFull".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(218)
	@VTID(24)
	boolean iSBit_EJ_NearlyFull();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_Receipt_Fiscal".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(219)
	@VTID(25)
	boolean iSBit_Receipt_Fiscal();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_Near_PaperEnd".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(220)
	@VTID(26)
	boolean iSBit_Near_PaperEnd();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_LessThan_60_Reports".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(221)
	@VTID(27)
	boolean iSBit_LessThan_60_Reports();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_Number_SFM_Set".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(222)
	@VTID(28)
	boolean iSBit_Number_SFM_Set();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_Number_Tax_Set".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(223)
	@VTID(29)
	boolean iSBit_Number_Tax_Set();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_VAT_Set".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(224)
	@VTID(30)
	boolean iSBit_VAT_Set();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_Device_Fiscalized".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(225)
	@VTID(31)
	boolean iSBit_Device_Fiscalized();

	/**
	 * <p>
	 * Getter method for the COM property "ISBit_FM_Formated".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(226)
	@VTID(32)
	boolean iSBit_FM_Formated();

	/**
	 * <p>
	 * Getter method for the COM property "Language".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(229)
	@VTID(33)
	int language();

	/**
	 * <p>
	 * Setter method for the COM property "Language".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory int parameter.
	 */
	@DISPID(229)
	@VTID(34)
	void language(int arg1);

	/**
	 * <p>
	 * Getter method for the COM property "Connected_ToDevice".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(230)
	@VTID(35)
	boolean connected_ToDevice();

	/**
	 * <p>
	 * Getter method for the COM property "Connected_ToLAN".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(231)
	@VTID(36)
	boolean connected_ToLAN();

	/**
	 * <p>
	 * Getter method for the COM property "LastError_Code".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(232)
	@VTID(37)
	int lastError_Code();

	/**
	 * <p>
	 * Getter method for the COM property "LastError_Message".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(233)
	@VTID(38)
	String lastError_Message();

	/**
	 * <p>
	 * Getter method for the COM property "CodePage".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(234)
	@VTID(39)
	int codePage();

	/**
	 * <p>
	 * Getter method for the COM property "Support_RS232".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(238)
	@VTID(40)
	boolean support_RS232();

	/**
	 * <p>
	 * Getter method for the COM property "Support_TCPIP".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(239)
	@VTID(41)
	boolean support_TCPIP();

	/**
	 * <p>
	 * Getter method for the COM property "RS232_ComPort".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(240)
	@VTID(42)
	int rs232_ComPort();

	/**
	 * <p>
	 * Getter method for the COM property "RS232_BaudRate".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(241)
	@VTID(43)
	int rs232_BaudRate();

	/**
	 * <p>
	 * Getter method for the COM property "TCPIP_Address".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(242)
	@VTID(44)
	String tcpip_Address();

	/**
	 * <p>
	 * Getter method for the COM property "TCPIP_Port".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(243)
	@VTID(45)
	int tcpip_Port();

	/**
	 * <p>
	 * Getter method for the COM property "TrackingMode".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(237)
	@VTID(46)
	boolean trackingMode();

	/**
	 * <p>
	 * Getter method for the COM property "TrackingMode_Path".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(244)
	@VTID(47)
	String trackingMode_Path();

	/**
	 * <p>
	 * Getter method for the COM property "TrackingMode_FileName".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(245)
	@VTID(48)
	String trackingMode_FileName();

	/**
	 * <p>
	 * Getter method for the COM property "TrackingMode_RowLimit".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(246)
	@VTID(49)
	int trackingMode_RowLimit();

	/**
	 * <p>
	 * Getter method for the COM property "Protocol_TransportType".
	 * </p>
	 * 
	 * @return  Returns a value of type TransportType
	 */
	@DISPID(249)
	@VTID(50)
	TransportType protocol_TransportType();

	/**
	 * <p>
	 * Method for the COM property "Set_TransportType".
	 * </p>
	 * 
	 * @param tt
	 *            Mandatory TransportType parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(228)
	@VTID(51)
	int set_TransportType(
			TransportType tt);

	/**
	 * <p>
	 * Method for the COM property "Set_TrackingMode_RowLimit".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(235)
	@VTID(52)
	int set_TrackingMode_RowLimit(
			int row_limit);

	/**
	 * <p>
	 * Method for the COM property "Set_TrackingMode_FileName".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(250)
	@VTID(53)
	int set_TrackingMode_FileName(
			String filename);

	/**
	 * <p>
	 * Method for the COM property "Set_TrackingMode_Path".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(251)
	@VTID(54)
	int set_TrackingMode_Path(
			String path);

	/**
	 * <p>
	 * Method for the COM property "Set_TrackingMode".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(252)
	@VTID(55)
	int set_TrackingMode(
			boolean onoff);

	/**
	 * <p>
	 * Method for the COM property "Set_TCPIP".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(253)
	@VTID(56)
	int set_TCPIP(
			String ipadr,
			short tcpip_port);

	/**
	 * <p>
	 * Method for the COM property "Set_RS232".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(254)
	@VTID(57)
	int set_RS232(
			int com_port,
			int baud_rate);

	/**
	 * <p>
	 * Method for the COM property "Get_ErrorMessageByCode".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(256)
	@VTID(58)
	String get_ErrorMessageByCode(
			int err_code);

	/**
	 * <p>
	 * Method for the COM property "Get_SBit_State".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(257)
	@VTID(59)
	boolean get_SBit_State(
			byte sbit_group,
			byte sbit_number);

	/**
	 * <p>
	 * Method for the COM property "Get_SBit_Description".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(258)
	@VTID(60)
	String get_SBit_Description(
			byte sbit_group,
			byte sbit_number);

	/**
	 * <p>
	 * Method for the COM property "Get_SBit_ErrorChecking".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(259)
	@VTID(61)
	boolean get_SBit_ErrorChecking(
			byte sbit_group,
			byte sbit_number);

	/**
	 * <p>
	 * Method for the COM property "Set_SBit_ErrorChecking".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(260)
	@VTID(62)
	boolean set_SBit_ErrorChecking(
			byte sbit_group,
			byte sbit_number,
			boolean on_off);

	/**
	 * <p>
	 * Getter method for the COM property "Device_Type".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(227)
	@VTID(63)
	int device_Type();

	/**
	 * <p>
	 * Getter method for the COM property "Device_Number_Serial".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(262)
	@VTID(64)
	String device_Number_Serial();

	/**
	 * <p>
	 * Getter method for the COM property "Device_Number_FMemory".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(263)
	@VTID(65)
	String device_Number_FMemory();

	/**
	 * <p>
	 * Getter method for the COM property "Device_Distributor".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(265)
	@VTID(66)
	String device_Distributor();

	/**
	 * <p>
	 * Getter method for the COM property "Device_Firmware_Revision".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(267)
	@VTID(67)
	String device_Firmware_Revision();

	/**
	 * <p>
	 * Getter method for the COM property "Device_Firmware_Date".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(268)
	@VTID(68)
	String device_Firmware_Date();

	/**
	 * <p>
	 * Getter method for the COM property "Device_Firmware_CheckSum".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(269)
	@VTID(69)
	String device_Firmware_CheckSum();

	/**
	 * <p>
	 * Getter method for the COM property "Device_Model".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(236)
	@VTID(70)
	int device_Model();

	/**
	 * <p>
	 * Getter method for the COM property "Device_Model_Name".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(261)
	@VTID(71)
	String device_Model_Name();

	/**
	 * <p>
	 * Method for the COM property "Open_Connection".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(272)
	@VTID(72)
	int open_Connection();

	/**
	 * <p>
	 * Method for the COM property "Close_Connection".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(273)
	@VTID(73)
	int close_Connection();

	/**
	 * <p>
	 * Method for the COM property "Execute_Command".
	 * </p>
	 * 
	 * @param commandnumber
	 *            Mandatory int parameter.
	 * @param paramstring
	 *            Mandatory String parameter.
	 * @param answerstring
	 *            Mandatory String parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(274)
	@VTID(74)
	int execute_Command(
			int commandnumber,
			String paramstring,
			Holder<String> answerstring);

	/**
	 * <p>
	 * Method for the COM property "Execute_Script_V1".
	 * </p>
	 * 
	 * @param script_type
	 *            Mandatory int parameter.
	 * @param script
	 *            Mandatory String parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(275)
	@VTID(75)
	int execute_Script_V1(
			int script_type,
			String script);

	/**
	 * <p>
	 * Getter method for the COM property "Last_AnswerList".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(276)
	@VTID(76)
	String last_AnswerList();

	/**
	 * <p>
	 * Getter method for the COM property "Download_Path".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(277)
	@VTID(77)
	String download_Path();

	/**
	 * <p>
	 * Method for the COM property "Set_Download_Path".
	 * </p>
	 * 
	 * @param path
	 *            Mandatory String parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(278)
	@VTID(78)
	int set_Download_Path(
			String path);

	/**
	 * <p>
	 * Method for the COM property "Get_SystemInfo".
	 * </p>
	 * 
	 * @param param
	 *            Mandatory String parameter.
	 * @return  Returns a value of type String
	 */
	@DISPID(279)
	@VTID(79)
	String get_SystemInfo(
			String param);

	/**
	 * <p>
	 * Method for the COM property "Get_SystemInfoSearchList".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(280)
	@VTID(80)
	String get_SystemInfoSearchList();

	/**
	 * <p>
	 * Method for the COM property "Download_ANAF_ZRange".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(281)
	@VTID(81)
	int download_ANAF_ZRange();

	/**
	 * <p>
	 * Getter method for the COM property "ZRange_StartValue".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(282)
	@VTID(82)
	int zRange_StartValue();

	/**
	 * <p>
	 * Setter method for the COM property "ZRange_StartValue".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory int parameter.
	 */
	@DISPID(282)
	@VTID(83)
	void zRange_StartValue(
			int arg1);

	/**
	 * <p>
	 * Getter method for the COM property "ZRange_EndValue".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(283)
	@VTID(84)
	int zRange_EndValue();

	/**
	 * <p>
	 * Setter method for the COM property "ZRange_EndValue".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory int parameter.
	 */
	@DISPID(283)
	@VTID(85)
	void zRange_EndValue(
			int arg1);

	/**
	 * <p>
	 * Getter method for the COM property "DateRange_StartValue".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(284)
	@VTID(86)
	String dateRange_StartValue();

	/**
	 * <p>
	 * Setter method for the COM property "DateRange_StartValue".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory String parameter.
	 */
	@DISPID(284)
	@VTID(87)
	void dateRange_StartValue(
			String arg1);

	/**
	 * <p>
	 * Getter method for the COM property "DateRange_EndValue".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(285)
	@VTID(88)
	String dateRange_EndValue();

	/**
	 * <p>
	 * Setter method for the COM property "DateRange_EndValue".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory String parameter.
	 */
	@DISPID(285)
	@VTID(89)
	void dateRange_EndValue(
			String arg1);

	/**
	 * <p>
	 * Method for the COM property "Download_ANAF_DTRange".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(286)
	@VTID(90)
	int download_ANAF_DTRange();

	/**
	 * <p>
	 * Method for the COM property "Cancel_Loop".
	 * </p>
	 * 
	 */
	@DISPID(287)
	@VTID(91)
	void cancel_Loop();

	/**
	 * <p>
	 * Getter method for the COM property "RS232_ReadIntervalTimeout".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(289)
	@VTID(92)
	int rs232_ReadIntervalTimeout();

	/**
	 * <p>
	 * Getter method for the COM property "RS232_ReadTotalTimeoutMultiplier".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(290)
	@VTID(93)
	int rs232_ReadTotalTimeoutMultiplier();

	/**
	 * <p>
	 * Getter method for the COM property "RS232_ReadTotalTimeoutConstant".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(291)
	@VTID(94)
	int rs232_ReadTotalTimeoutConstant();

	/**
	 * <p>
	 * Getter method for the COM property "RS232_WriteTotalTimeoutMultiplier".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(292)
	@VTID(95)
	int rs232_WriteTotalTimeoutMultiplier();

	/**
	 * <p>
	 * Getter method for the COM property "RS232_WriteTotalTimeoutConstant".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(293)
	@VTID(96)
	int rs232_WriteTotalTimeoutConstant();

	/**
	 * <p>
	 * Method for the COM property "Set_RS232_Timeouts".
	 * </p>
	 * 
	 * @param rit
	 *            Mandatory int parameter.
	 * @param rttm
	 *            Mandatory int parameter.
	 * @param rttc
	 *            Mandatory int parameter.
	 * @param wttm
	 *            Mandatory int parameter.
	 * @param wttc
	 *            Mandatory int parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(294)
	@VTID(97)
	int set_RS232_Timeouts(
			int rit,
			int rttm,
			int rttc,
			int wttm,
			int wttc);

	/**
	 * <p>
	 * Getter method for the COM property "RS232_OnOpen_Set_DCB".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(295)
	@VTID(98)
	boolean rs232_OnOpen_Set_DCB();

	/**
	 * <p>
	 * Setter method for the COM property "RS232_OnOpen_Set_DCB".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory bool parameter.
	 */
	@DISPID(295)
	@VTID(99)
	void rs232_OnOpen_Set_DCB(
			boolean arg1);

	/**
	 * <p>
	 * Getter method for the COM property "RS232_OnOpen_Set_DTR_ToFalse".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(296)
	@VTID(100)
	boolean rs232_OnOpen_Set_DTR_ToFalse();

	/**
	 * <p>
	 * Setter method for the COM property "RS232_OnOpen_Set_DTR_ToFalse".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory bool parameter.
	 */
	@DISPID(296)
	@VTID(101)
	void rs232_OnOpen_Set_DTR_ToFalse(
			boolean arg1);

	/**
	 * <p>
	 * Getter method for the COM property "RS232_OnOpen_Set_RTS_ToFalse".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(297)
	@VTID(102)
	boolean rs232_OnOpen_Set_RTS_ToFalse();

	/**
	 * <p>
	 * Setter method for the COM property "RS232_OnOpen_Set_RTS_ToFalse".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory bool parameter.
	 */
	@DISPID(297)
	@VTID(103)
	void rs232_OnOpen_Set_RTS_ToFalse(
			boolean arg1);

	/**
	 * <p>
	 * Getter method for the COM property "Exit_ByReadTimeOutIsOn".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(298)
	@VTID(104)
	boolean exit_ByReadTimeOutIsOn();

	/**
	 * <p>
	 * Setter method for the COM property "Exit_ByReadTimeOutIsOn".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory bool parameter.
	 */
	@DISPID(298)
	@VTID(105)
	void exit_ByReadTimeOutIsOn(
			boolean arg1);

	/**
	 * <p>
	 * Getter method for the COM property "Read_TimeOutValue".
	 * </p>
	 * 
	 * @return  Returns a value of type short
	 */
	@DISPID(299)
	@VTID(106)
	short read_TimeOutValue();

	/**
	 * <p>
	 * Setter method for the COM property "Read_TimeOutValue".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory short parameter.
	 */
	@DISPID(299)
	@VTID(107)
	void read_TimeOutValue(
			short arg1);

	/**
	 * <p>
	 * Getter method for the COM property "RS232_COMPortList".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(248)
	@VTID(108)
	String rs232_COMPortList();

	/**
	 * <p>
	 * Method for the COM property "Upload_Logo".
	 * </p>
	 * 
	 * @param bmp_path
	 *            Mandatory String parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(300)
	@VTID(109)
	int upload_Logo(
			String bmp_path);

	/**
	 * <p>
	 * Method for the COM property "Upload_Stamp".
	 * </p>
	 * 
	 * @param bmp_path
	 *            Mandatory String parameter.
	 * @param user_name
	 *            Mandatory String parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(301)
	@VTID(110)
	int upload_Stamp(
			String bmp_path,
			String user_name);

	/**
	 * <p>
	 * Method for the COM property "Upload_Certificate".
	 * </p>
	 * 
	 * @param cer_path
	 *            Mandatory String parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(302)
	@VTID(111)
	int upload_Certificate(
			String cer_path);

	/**
	 * <p>
	 * Method for the COM property "Upload_Profile".
	 * </p>
	 * 
	 * @param brf_path
	 *            Mandatory String parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(303)
	@VTID(112)
	int upload_Profile(
			String brf_path);

	/**
	 * <p>
	 * Method for the COM property "Get_ComandsList".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(304)
	@VTID(113)
	String get_ComandsList(
			int type_of_command);

	/**
	 * <p>
	 * Method for the COM property "Get_CommandInfo".
	 * </p>
	 * 
	 * @param command_name
	 *            Mandatory String parameter.
	 * @return  Returns a value of type int
	 */
	@DISPID(305)
	@VTID(114)
	int get_CommandInfo(
			String command_name,
			Holder<String> info_string);

	/**
	 * <p>
	 * Method for the COM property "Set_InputParam_ByIndex".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(306)
	@VTID(115)
	int set_InputParam_ByIndex(
			String command_name,
			int index,
			String value);

	/**
	 * <p>
	 * Method for the COM property "Set_InputParam_ByName".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(307)
	@VTID(116)
	int set_InputParam_ByName(
			String command_name,
			String name,
			String value);

	/**
	 * <p>
	 * Method for the COM property "Execute_Command_ByName".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(308)
	@VTID(117)
	int execute_Command_ByName(
			String command_name);

	/**
	 * <p>
	 * Method for the COM property "Get_InputParams_Count".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(309)
	@VTID(118)
	int get_InputParams_Count(
			String command_name,
			Holder<Integer> input_params_count);

	/**
	 * <p>
	 * Method for the COM property "Get_InputParams_Names".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(310)
	@VTID(119)
	int get_InputParams_Names(
			String command_name,
			Holder<String> params_names_string);

	/**
	 * <p>
	 * Method for the COM property "Get_OutputParams_Count".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(311)
	@VTID(120)
	int get_OutputParams_Count(
			String command_name,
			Holder<Integer> output_params_count);

	/**
	 * <p>
	 * Method for the COM property "Get_OutputParams_Names".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(312)
	@VTID(121)
	int get_OutputParams_Names(
			String command_name,
			Holder<String> params_names_string);

	/**
	 * <p>
	 * Method for the COM property "Get_OutputParam_ByIndex".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(313)
	@VTID(122)
	int get_OutputParam_ByIndex(
			String command_name,
			int index,
			Holder<String> value);

	/**
	 * <p>
	 * Method for the COM property "Get_OutputParam_ByName".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(314)
	@VTID(123)
	int get_OutputParam_ByName(
			String command_name,
			String name,
			Holder<String> value);

	/**
	 * <p>
	 * Method for the COM property "Generate_SourceCode".
	 * </p>
	 * 
	 * @return  Returns a value of type String
	 */
	@DISPID(315)
	@VTID(124)
	String generate_SourceCode(
			String command_name,
			int source_code_language);

	/**
	 * <p>
	 * Method for the COM property "Set_ScriptEvents".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(316)
	@VTID(125)
	int set_ScriptEvents(
			boolean onBeforeRun,
			boolean onRun,
			boolean onAfterRun,
			boolean onProgressInit);

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnBeforeScriptExecute".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(317)
	@VTID(126)
	boolean active_OnBeforeScriptExecute();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnScriptRowExecute".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(318)
	@VTID(127)
	boolean active_OnScriptRowExecute();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnAfterScriptExecute".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(319)
	@VTID(128)
	boolean active_OnAfterScriptExecute();

	/**
	 * <p>
	 * Method for the COM property "Set_FirstProgressEvents".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(320)
	@VTID(129)
	int set_FirstProgressEvents(
			boolean onInit,
			boolean onLoop,
			boolean onComplete,
			boolean reserved3);

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnFirstProgress_Init".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(321)
	@VTID(130)
	boolean active_OnFirstProgress_Init();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnFirstProgress_Loop".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(322)
	@VTID(131)
	boolean active_OnFirstProgress_Loop();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnFirstProgress_Complete".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(323)
	@VTID(132)
	boolean active_OnFirstProgress_Complete();

	/**
	 * <p>
	 * Method for the COM property "Set_SecondProgressEvents".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(324)
	@VTID(133)
	int set_SecondProgressEvents(
			boolean onInit,
			boolean onLoop,
			boolean onComplete,
			boolean reserved3);

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnSecondProgress_Init".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(325)
	@VTID(134)
	boolean active_OnSecondProgress_Init();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnSecondProgress_Loop".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(326)
	@VTID(135)
	boolean active_OnSecondProgress_Loop();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnSecondProgress_Complete".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(327)
	@VTID(136)
	boolean active_OnSecondProgress_Complete();

	/**
	 * <p>
	 * Method for the COM property "Set_CommunicationEvents".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(328)
	@VTID(137)
	int set_CommunicationEvents(
			boolean onS,
			boolean onW,
			boolean onR,
			boolean onSD,
			boolean onException,
			boolean reserved6);

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnSend".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(329)
	@VTID(138)
	boolean active_OnSendCommand();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnWait".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(330)
	@VTID(139)
	boolean active_OnWait();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnReceive".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(331)
	@VTID(140)
	boolean active_OnReceiveAnswer();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnStatusDevice".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(332)
	@VTID(141)
	boolean active_OnStatusChange();

	/**
	 * <p>
	 * Getter method for the COM property "Active_OnException".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(333)
	@VTID(142)
	boolean active_OnError();

	/**
	 * <p>
	 * Getter method for the COM property "DocumentNumber_StartValue".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(247)
	@VTID(143)
	int documentNumber_StartValue();

	/**
	 * <p>
	 * Setter method for the COM property "DocumentNumber_StartValue".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory int parameter.
	 */
	@DISPID(247)
	@VTID(144)
	void documentNumber_StartValue(
			int arg1);

	/**
	 * <p>
	 * Getter method for the COM property "DocumentNumber_EndValue".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(255)
	@VTID(145)
	int documentNumber_EndValue();

	/**
	 * <p>
	 * Setter method for the COM property "DocumentNumber_EndValue".
	 * </p>
	 * 
	 * @param arg1
	 *            Mandatory int parameter.
	 */
	@DISPID(255)
	@VTID(146)
	void documentNumber_EndValue(
			int arg1);

	/**
	 * <p>
	 * Method for the COM property "Print_Documents_ByNumbersRange".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(264)
	@VTID(147)
	int print_Documents_ByNumbersRange(
			Holder<Integer> documents_count);

	/**
	 * <p>
	 * Method for the COM property "Print_Documents_ByDateRange".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(266)
	@VTID(148)
	int print_Documents_ByDateRange(
			Holder<Integer> documents_count);

	/**
	 * <p>
	 * Method for the COM property "Get_Documents_ByNumbersRange".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(334)
	@VTID(149)
	int get_Documents_ByNumbersRange(
			Holder<Integer> documents_count);

	/**
	 * Getter for DISPID 288 of type DocumentType. It is paired with the setter that follows, at
	 * the next VTID.
	 */
	@DISPID(288)
	@VTID(150)
	DocumentType jeDocumentType();

	/**
	 * Setter sharing DISPID 288 with the getter before it. Its VTID 151 puts it between that
	 * getter and Get_Documents_ByDateRange at 152.
	 */
	@DISPID(288)
	@VTID(151)
	void jeDocumentType(
			DocumentType arg0);

	/**
	 * <p>
	 * Method for the COM property "Get_Documents_ByDateRange".
	 * </p>
	 * 
	 * @return  Returns a value of type int
	 */
	@DISPID(270)
	@VTID(152)
	int get_Documents_ByDateRange(
			Holder<Integer> documents_count);

	/**
	 * <p>
	 * Getter method for the COM property "ExchangePrinter".
	 * </p>
	 * 
	 * @return  Returns a value of type bool
	 */
	@DISPID(271)
	@VTID(153)
	boolean exchangePrinter();
}
