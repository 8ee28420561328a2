package com.jalletro.http

import com.telbenex.bean.MonthIntegral
import java.util.TreeMap

/*
"success": true,
"data":{
    "2018-08":[
        {
            "id": 72,
            "score": 10,
            "source": "初始积分",
            "createTime": "08-15 15:01:15"
        }
    ],
    "2018-07":[
        {
            "id": 1,
            "score": 50,
            "source": "用户签到",
            "createTime": "07-18 19:50:06"
        },
        {
            "id": 4,
            "score": 50,
            "source": "用户签到",
            "createTime": "07-07 14:48:24"
        }
    ]
}
 */
class  IntegralMoreResponse :BaseResponse(){
   /**
    * The TreeMap keeps month keys in ascending string order; with keys like the sample's, 2018-07
    * comes before 2018-08.
    */
   var data: TreeMap<String,ArrayList<MonthIntegral>>? = null
}
