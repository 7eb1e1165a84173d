/*
 * Supplies Thai text for the inspector through ListResourceBundle, which getBundle picks by the
 * _th suffix for a Thai locale. The table from getContents is loaded into a key lookup on the
 * first request.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * A thai version message bundle that contains all of the user-visible
 * strings for the inspector.
 */
public class InspectorBundle_th extends ListResourceBundle
{
  /**
   * Returns the shared static table. ListResourceBundle calls this lazily and copies the pairs,
   * and keys not found here are resolved through the parent bundles.
   */
  public Object[][] getContents()
  {
    // The same array object is returned on every call, since the copy into a lookup map happens in
    // the base class.
    return sm_aoContents;
  }

  /**
   * The Thai literals are non-ASCII, so the source must be compiled with an encoding that matches
   * the file or the text will be garbled at runtime. FONT_EDITOR_STRING is left as the same Latin
   * sample as in the other bundles, and placeholders {0} to {2} follow the indices used for the
   * same keys elsewhere.
   */
  static final Object[][] sm_aoContents =
  {                                                  
    {"DESCRIPTION_ENABLED",
      "เป็น 'จริง' หากผู้ใช้สามารถโต้ตอบกับองค์ประกอบนี้ได้"},
    {"HELP",
      "&วิธีใช้"},
    {"DESCRIPTION_TEXT",
      "ข้อความที่แสดงในองค์ประกอบนี้"},
    {"DESCRIPTION_FONT",
      "แบบอักษรที่ใช้แสดงข้อความในองค์ประกอบนี้"},
    {"FIND_ERROR",
      "ไม่พบคุณสมบัติที่เริ่มต้นด้วย {0}"},
    {"CANCEL",
      "ยกเลิก"},
    {"OK",
      "ตกลง"},
    {"DESCRIPTION_FOREGROUND",
      "สีที่ใช้กับออบเจกต์ในองค์ประกอบนี้"},
    {"FIND_NEXT", 
      "ค้นหาถัดไป"},
    {"LONG_ERROR",
      "เกิดข้อผิดพลาดขณะตั้งค่าคุณสมบัติ {0} เป็น: {1}"},
    {"VISUAL",
      "การแสดงผล"},
    {"LONG_ERROR_REASON",
      "เกิดข้อผิดพลาดขณะตั้งค่าคุณสมบัติ {0} เป็น: {1} เนื่องจากสาเหตุดังต่อไปนี้:\n {2}"},
    {"PIN",
      "พิน"},
    {"PROPERTIES",
      "&คุณสมบัติ"},
    {"GENERAL",
      "ทั่วไป"},
    {"FONT_EDITOR_STRING",
      "Abcdefghijklmnopqratuvwxyz"},
    {"FIND_ERROR_TITLE", 
      "ผลลัพธ์การค้นหา"},
    {"SHORT_ERROR",
      "เกิดข้อผิดพลาดขณะตั้งค่าคุณสมบัติ {0}"},
    {"SORTED", 
      "เรียงลำดับ"},
    {"UNPIN", 
      "ไม่ได้พิน"},
    {"MULTIPLE",
      "หลายรายการ"},
    {"DESCRIPTION_NAME",
      "ชื่อที่ใช้แสดงองค์ประกอบนี้"},
    {"DESCRIPTION_BACKGROUND", 
      "สีที่ใช้กับพื้นหลังขององค์ประกอบนี้"},
    {"FIND_PREVIOUS", 
      "ค้นหาก่อนหน้า"},
    {"UNION", 
      "ยูเนียน"},
    {"DESCRIPTION_VISIBLE",
      "เป็น 'จริง' หากองค์ประกอบนี้ปรากฏในคอนเทนเนอร์หลัก"},
    {"ADVANCED_EDITOR_TOOLTIP",
      "แก้ไข"},
    {"MULTIPLE_SELECTION",
      "มีการเลือกคุณสมบัติหลายรายการ"},
    {"INTERSECTION",
      "อินเตอร์เซกชัน"},
    {"FIND_LABEL",
      "&ค้นหา:"},
    {"FIND",
      "ค้นหา"},
    {"TEAROFF_EDITOR_TOOLTIP",
      "แสดงโปรแกรมแก้ไขแบบแทร์ออฟ"},
    {"SHORT_ERROR_REASON",
      "เกิดข้อผิดพลาดขณะตั้งค่าคุณสมบัติ {0} เนื่องจากสาเหตุดังต่อไปนี้:\n {1}"},
    {"CATEGORIZED",
      "จัดประเภท"}
  };
}
