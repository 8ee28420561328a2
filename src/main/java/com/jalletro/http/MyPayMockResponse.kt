package com.jalletro.http

import com.telbenex.bean.MyPayMock

/*"data": [
{
"id": "539sdgsdg39516d62547813368a88b6c4",
"myCurriculumId": "c5accff0d5454c01a77410b5a8977371",
"examinationId": "1234567890",
"equipmentId": 1,
"createDate": 1561633959000,
"type": 0,
"status": 1,
"score": 8,
"endExamDate": 1561892962000,
"endStatus": 0,
"failNum": 0,
"successNum": 0,
"againStatus": 1,
"examinationCount": 1,
"source": "万物结束",
"endExam": "20190703"
},
{
"id": "130e890e7e6a45c2abf935ed991a5c2d",
"myCurriculumId": "c5accff0d5454c01a77410b5a8977371",
"examinationId": "861b7b9d183342d48dd88c7f86d29d6c",
"equipmentId": 1,
"createDate": 1561634073000,
"type": 0,
"status": 1,
"score": 0,
"endExamDate": 1561464410000,
"endStatus": 0,
"failNum": 0,
"successNum": 0,
"againStatus": 1,
"examinationCount": 1,
"source": "万物结束",
"endExam": "20190624"
}
]"*/
class   MyPayMockResponse{

  /**
   * Each record in the sample's data array maps to one MyPayMock; count has no key in that sample,
   * so it may stay 0.
   */
  var data:ArrayList<MyPayMock>? =null
   var  count: Int =0
}
