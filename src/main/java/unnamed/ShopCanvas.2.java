package unnamed;

import com.alcatelonetouchx.CanvasPlus;
import javax.microedition.lcdui.Image;

/**
 * The class is final, so no other class can extend it. Because it implements Runnable, instances
 * can be handed to a Thread.
 */
public final class ShopCanvas extends CanvasPlus implements Runnable
{
   /**
    * Each scene is a list of [speaker, text] pairs, and every pair has exactly two elements, so
    * index 0 is always the speaker and index 1 is always the text. Scenes are addressed only by
    * their position in this array, so inserting or removing a scene shifts the index of every
    * scene after it.
    */
   public String[][][] dialogues={
           {{String.valueOf(0),"Long Mu\u1ed9i, ta b\u1eaft \u0111\u1ea7u c\u1ea7u nguy\u1ec7n n\u00e0o"},
            {String.valueOf(1),"Ta \u0111\u1ebfn \u0111\u00e2y, mau mau t\u00ecm lo\u00e0i c\u00e1 c\u00f3 th\u1ec3 bi\u1ebfn \u0111i\u1ec1u \u01b0\u1edbc th\u00e0nh s\u1ef1 th\u1eadt \u0111i \n"},
            {String.valueOf(0),"Ta c\u0169ng nghe n\u00f3i lo\u00e0i c\u00e1 \u0111\u00f3 r\u1ea5t linh nghi\u1ec7m!"}
           },
           {{String.valueOf(0),"Long Mu\u1ed9i? Ng\u01b0\u01a1i kh\u00f4ng c\u00f3 g\u00ec nha, c\u00f3 th\u1ec3 lo l\u1eafng t\u1eed ta, ng\u01b0\u01a1i h\u1ecdc v\u1ea5n cao, c\u00f3 hay kh\u00f4ng th\u00f4ng tin c\u1ee7a ta qua \u0111\u1eddi th\u01a1?"},
         
            {String.valueOf(1),"\u2026\u2026"},
            {String.valueOf(0),"(  Ta \u01b0\u1edbc s\u1ebd Ti\u1ec3u Long Mu\u1ed9i s\u1ebd tr\u1edf th\u00e0nh ng\u01b0\u1eddi y\u00eau c\u1ee7a ta! )"}
           },
           {{String.valueOf(0),"H\u1ea3? Ai \u0111\u00e2y?"},
            {String.valueOf(4),"\u0110\u00e2y l\u00e0 n\u01a1i n\u00e0o? T\u1ef7 t\u1ef7!"}
           },
          
           {{String.valueOf(1),"Ch\u00fac m\u1eebng! B\u1ea1n \u0111\u1ea1t "},
            {String.valueOf(0),"V\u00ec sao Long bi\u1ec3u mu\u1ed9i l\u1ea1i \u0111\u1ebfn \u0111\u00e2y, Ti\u1ec3u Nha ca ca, ng\u01b0\u01a1i \u0111\u00e3 \u01b0\u1edbc g\u00ec v\u1eady \n"},
            {String.valueOf(1),"C\u00e1i g\u00ec m\u00e0 c\u00f3 Ti\u1ec3u Long Mu\u1ed9i th\u1ebf?"},
            {String.valueOf(4),"T\u1ef7 t\u1ef7, huynh \u1ea5y l\u00e0 ai? Ta ch\u01b0a bao gi\u1edd v\u1edbi m\u1ed9t nam nhi l\u1ea1i c\u00f3 c\u1ea3m gi\u00e1c k\u1ef3 l\u1ea1 nh\u01b0 v\u1eady \n"},
            {String.valueOf(1),"Mu\u1ed9i mu\u1ed9i, c\u00e1i n\u00e0y kh\u00f4ng ph\u1ea3i chuy\u1ec7n c\u1ee7a ng\u01b0\u01a1i, mau tr\u1edf v\u1ec1 \u0111i \n"},
            {String.valueOf(0),"Nghe l\u1eddi ta mau v\u1ec1 \u0111i, ta v\u00e0 ca ca \u0111\u00e2y c\u00f2n c\u00f3 vi\u1ec7c ph\u1ea3i l\u00e0m!"},
            {String.valueOf(1),"Nghe l\u1eddi ta mau!"},
            {String.valueOf(0),"M\u00e0 t\u1eeb t\u1eeb \u0111\u00e3? Thanh \u00e2m g\u00ec v\u1eady?"}
           },
           {{String.valueOf(1),"C\u1eedu Chuy\u1ec3n Kim L\u00e2n! ! !"},
            {String.valueOf(6),"Ta b\u00ecnh sinh h\u1eadn nh\u1ea5t Long T\u1ed9c, Ti\u1ec3u Long N\u1eef m\u00e0 l\u1ea1i d\u00e1m \u0111\u00ean qu\u1ea5y r\u1ea7y ta!?"}
           },
           {{String.valueOf(0),"\u0110\u1eebng to m\u1ed3m! \u0110\u00e3 c\u00f3 Kh\u01b0\u01a1ng Ti\u1ec3u Nha ta \u1edf \u0111\u00e2y ! ! !"},
            {String.valueOf(6),"C\u00e1i c\u1ea7n r\u00e1ch n\u00e1t n\u00e0y m\u00e0 mu\u1ed1n \u0111\u00e1nh l\u1ea1i ta?"}
           },
           {{String.valueOf(4),"C\u00e1i g\u00ec! L\u01b0u Phong Tuy\u1ebft V\u0169 c\u0169ng \u0111\u00e1nh kh\u00f4ng l\u1ea1i! ! !"},
            {String.valueOf(6),"Tuy\u1ebft N\u1eef qu\u1ea3 nhi\u00ean l\u1ee3i h\u1ea1i, nh\u01b0ng mu\u1ed1n v\u00e2y kh\u1ed1n ta sao! \u0110\u1eebng m\u01a1 t\u01b0\u1edfng! Ti\u1ec3u Long N\u1eef \u0111\u00e3 n\u1eb1m trong tay ta! C\u00f3 b\u1ea3n l\u0129nh th\u00ec \u0111\u1ebfn H\u1ed3 T\u1ef3 B\u00e0 m\u00e0 c\u1ee9u n\u00e0ng!"}
           },
           {{String.valueOf(6),"Ai t\u1ea1i d\u00e1m k\u00eau ta... ! ! ?"}
           },
           {{String.valueOf(0),"C\u1eedu Chuy\u1ec3n Kim L\u00e2n l\u00e0 qu\u00e1i v\u1eadt g\u00ec? Sao l\u1ee3i h\u1ea1i nh\u01b0 v\u1eady!"},
            {String.valueOf(4),"N\u00f3i ra r\u1ea5t d\u00e0i d\u00f2ng, t\u1eeb nay v\u1ec1 sau ta s\u1ebd t\u1eeb t\u1eeb n\u00f3i cho."}
           },
          
           {{String.valueOf(0),"V\u1ecb l\u00e3o gia n\u00e0y nh\u00ecn r\u1ea5t quen."},
            {String.valueOf(3),"Ta hay l\u00ean tivi nh\u00ecn quen l\u00e0 b\u00ecnh th\u01b0\u1eddng."},
            {String.valueOf(0),"Ta ph\u1ea3i \u0111i c\u1ee9u Ti\u1ec3u Long N\u1eef \n"},
            {String.valueOf(3),"T\u1eeb t\u1eeb \u0111\u00e3, ng\u01b0\u1eddi ph\u1ea3i c\u00f3 Hi\u00ean Vi\u00ean Ti\u00ean Can m\u1edbi c\u00f3 th\u1ec3 \u0111\u00e1nh b\u1ea1i n\u00f3!"},
            {String.valueOf(0),"Ta \u0111i mua, nh\u01b0ng ng\u01b0\u01a1i ph\u1ea3i gi\u00fap ta \u0111\u1ea5u C\u1eedu Chuy\u1ec3n Kim L\u00e2n! C\u1eedu Chuy\u1ec3n Kim L\u00e2n qu\u00e1i v\u1eadt ho\u00e0nh h\u00e0nh nh\u01b0 v\u1eady, sao Thi\u00ean \u0111\u00ecnh k\u1ea1i kh\u00f4ng quan t\u00e2m."},
            {String.valueOf(3),"Ai, v\u1edbi Thi\u00ean \u0111\u00ecnh th\u00ec chuy\u1ec7n c\u1ee7a nh\u00e2n gian \u0111\u1ec1u l\u00e0 chuy\u1ec7n nh\u1ecf, b\u1ecdn ch\u00fang \u0111ang chu\u1ea9n b\u1ecb ti\u1ec7c b\u00e0n \u0111\u00e0o n\u1eefa \n"},
            {String.valueOf(0),"M\u1eb7c k\u1ec7 Thi\u00ean \u0110\u00ecnh, ta s\u1ebd t\u1ef1 c\u1ee9u n\u00e0ng."},
            {String.valueOf(3),"H\u1ea3o h\u00e0i t\u1eed, ta s\u1ebd \u0111\u1ec3 Ng\u01b0 C\u1ee5 \u0110i\u1ebfm lu\u00f4n theo ng\u01b0\u01a1i, s\u1ebd tr\u1ee3 gi\u00fap r\u1ea5t nhi\u1ec1u."},
            {String.valueOf(0),"Ta \u0111\u00e2y c\u1ea7m c\u1ea7n c\u00e2u c\u00f2n d\u00f9ng tr\u1ea3 th\u00f9 lao sao?"},
            {String.valueOf(3),"Ta l\u00e0 h\u1eadu du\u1ec7 c\u1ee7a ti\u00ean nh\u00e2n, Ng\u01b0 C\u1ee5 \u0110i\u1ebfm kh\u00f4ng ph\u1ea3i ta, \u0111\u01b0\u01a1ng nhi\u00ean \u0111\u01b0\u1ee3c tr\u1ea3 th\u00f9 lao."},
            {String.valueOf(0),"\u0110\u01b0\u1ee3c \n \u0110\u01b0\u1ee3c r\u1ed3i."}
           },
           {{String.valueOf(0),"Ng\u01b0\u01a1i v\u1eeba d\u00f9ng l\u00e0 Phong L\u01b0u Tuy\u1ebft V\u0169, qu\u1ea3 nhi\u00ean r\u1ea5t l\u1ee3i h\u1ea1i nha!"},
            {String.valueOf(4),"C\u00e1i g\u00ec m\u00e0 Phong L\u01b0u \n L\u00e0 L\u01b0u Phong Tuy\u1ebft V\u0169 \n C\u00f3 th\u1ec3 ti\u00eau di\u1ec7t to\u00e0n b\u1ed9 c\u00e1, \u0111\u1ed1i v\u1edbi Boss t\u1ea1o th\u01b0\u01a1ng t\u1ed5n l\u1edbn! Mu\u1ed1n h\u1ecdc ko, ta s\u1ebd d\u1ea1y cho \n"}
           },
           {{String.valueOf(5),"Ai l\u1ea1i d\u00e1m \u0111\u1ed9ng \u0111\u1ebfn Uy Ki\u1ebfm V\u01b0\u01a1ng ta! Mu\u1ed1n ch\u1ebft sao \n"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, ta d\u1ea1y ng\u01b0\u01a1i s\u1eed d\u1ee5ng Th\u01b0\u1ee3ng C\u1ed5 Th\u1ea7n Binh \u0111\u1ed1i ph\u00f3 h\u1eafn \n"}
           },
           {{String.valueOf(0),"Uy Ki\u1ebfm V\u01b0\u01a1ng, C\u1eedu Chuy\u1ec3n Kim L\u00e2n v\u00e0 Ti\u1ec3u Long N\u1eef \u0111ang \u1edf \u0111\u00e2u?"},
            {String.valueOf(5),"Ti\u1ec3u hi\u1ec7p, ng\u01b0\u01a1i r\u1ea5t l\u1ee3i h\u1ea1i, mu\u1ed1n t\u00ecm C\u1eedu Chuy\u1ec3n Kim L\u00e2n h\u00e3y \u0111\u1ebfn H\u1ed3 T\u1ef3 B\u00e0, nh\u01b0ng ph\u1ea3i \u0111i qua V\u01b0\u01a1ng H\u1ecfa La S\u00e1t V\u01b0\u01a1ng, \u0111\u00f3 v\u1ed1n l\u00e0 l\u00e3nh \u0111\u1ecba c\u1ee7a ta, nh\u01b0ng \u0111\u00e3 b\u1ecb b\u1ecdn ch\u00fang chi\u1ebfm m\u1ea5t."},
            {String.valueOf(0),"\u0110\u1eebng d\u00e0i d\u00f2ng, nhanh \u0111\u01b0a ta \u0111i \n"},
            {String.valueOf(5),"\u0110\u01b0\u1ee3c, ta mang ng\u01b0\u01a1i theo. B\u1ecdn ch\u00fang r\u1ea5t l\u1ee3i h\u1ea1i, ng\u01b0\u01a1i ch\u01b0a ch\u1eafc l\u00e0 \u0111\u1ed1i th\u1ee7 c\u1ee7a b\u1ecdn ch\u00fang."}
           },
           {{String.valueOf(7),"Ha ha, n\u01a1i n\u00e0y \u0111\u00fang l\u00e0 ta chi\u1ebfm c\u1ee7a ng\u01b0\u01a1i. Nh\u01b0ng r\u1ea5t l\u00e2u tr\u01b0\u1edbc \u0111\u00e2y, n\u01a1i n\u00e0y l\u00e0 ch\u1ed7 c\u1ee7a \u0110\u1ecbnh H\u1ea3i Th\u1ea7n Ch\u00e2m, t\u1ed5 ti\u00ean c\u1ee7a b\u1ecdn ta ch\u00ednh l\u00e0 t\u1eeb ch\u1ed7 n\u00e0y m\u00e0 sinh ra."},
            {String.valueOf(5),"N\u00f3i b\u1eady, \u0110\u1ecbnh H\u1ea3i Th\u1ea7n Ch\u00e2m t\u1ea1i \u0110\u00f4ng H\u1ea3i Long Cung, s\u1edbm \u0111\u00e3 b\u1ecb T\u00f4n Ng\u1ed9 Kh\u00f4ng c\u1ea7m \u0111i, Th\u1ea7n Ch\u00e2m n\u00e0o \u1edf \u0111\u00e2y."},
            {String.valueOf(7),"Chuy\u1ec7n g\u00ec \u0111\u00e3 x\u1ea3y ra? Ch\u1eb3ng l\u1ebd c\u00f2n c\u00f3 Ti\u1ec3u Long Mu\u1ed9i n\u00e0o n\u1eefa sao?"},
            {String.valueOf(0),"\u0110\u00e2y l\u00e0 vi\u1ec7c ri\u00eang c\u1ee7a c\u00e1c ng\u01b0\u1eddi, ch\u00fang ta kh\u00f4ng can d\u1ef1, c\u00e1c ng\u01b0\u01a1i c\u1ee9 t\u1eeb t\u1eeb m\u00e0 gi\u1ea3i quy\u1ebft \u0111i."}
           },
           {{String.valueOf(0),"Uy Ki\u1ebfm V\u01b0\u01a1ng, ta \u0111\u00e3 gi\u00fap ng\u01b0\u01a1i hai l\u1ea7n, hi\u1ec7n t\u1ea1i mang ta \u0111i H\u1ed3 T\u1ef3 B\u00e0 \n"},
            {String.valueOf(5),"Ti\u1ec3u hi\u1ec7p, c\u00e1m \u01a1n \u0111\u00e3 gi\u00fap ta ti\u00eau di\u1ec7t b\u1ecdn ch\u00fang, V\u01b0\u01a1ng H\u1ecfa La S\u00e1t V\u01b0\u01a1ng ch\u00ednh l\u00e0 do V\u01b0\u01a1ng H\u1ecfa Chu T\u01b0\u1edbc V\u01b0\u01a1ng bi\u1ebfn d\u1ecb th\u00e0nh, c\u1ea7n t\u1eadp h\u1ee3p \u0111\u1ee7 s\u1ee9c m\u1ea1nh c\u1ee7a t\u1ee9 ph\u01b0\u01a1ng th\u1ea7n th\u00fa Thanh Long, B\u1ea1ch H\u1ed5, Chu T\u01b0\u1edbc, Huy\u1ec1n V\u0169 m\u1edbi c\u00f3 th\u1ec3 phong \u1ea5n \u0111\u01b0\u1ee3c C\u1eedu Chuy\u1ec3n Kim L\u00e2n."},
            {String.valueOf(0),"T\u1ea1m th\u1eddi tin ng\u01b0\u01a1i, s\u1eb7c s\u1ee1 v\u01b0\u01a1ng, ta nh\u1edb \u0111\u01b0\u1ee3c t\u1ea1i Trung Nguy\u00ean \n"},
            {String.valueOf(5),"Ch\u00fang ta \u0111i Trung Nguy\u00ean."},  
           },
           {{String.valueOf(0),"Ti\u00eau di\u1ec7t s\u1eb7c s\u1ee1 v\u01b0\u01a1ng, K\u1ef3 L\u00e2n v\u01b0\u01a1ng \u1edf n\u01a1i n\u00e0o?"},
            {String.valueOf(5),"C\u00f4n Lu\u00e2n \n"}
           },
           {{String.valueOf(0),"R\u1ed1t c\u1ee5c ti\u00eau di\u1ec7t K\u1ef3 L\u00e2n V\u01b0\u01a1ng \n Long Mu\u1ed9i, ta t\u1edbi \u0111\u00e2y \n"},
            {String.valueOf(5),"Ha ha ha, c\u00e1m \u01a1n ng\u01b0\u01a1i gi\u00fap ta ti\u00eau di\u1ec7t t\u1ee9 ph\u01b0\u01a1ng th\u1ea7n th\u00fa. Nh\u01b0 v\u1eady C\u1eedu Chuy\u1ec3n Kim L\u00e2n \u0111\u1ea1i v\u01b0\u01a1ng c\u00f3 th\u1ec3 gi\u1ea3i tr\u1eeb phong \u1ea5n, ta \u0111i \u0111\u00e2y \n \u0110\u1ed3 ng\u1ed1c!"},  
           },
           {{String.valueOf(0),"Kh\u00f4ng \u1ed5n, r\u00fat lui \n"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, h\u1eafn ch\u1ea1y kh\u00f4ng xa, ch\u00fang ta mau \u0111u\u1ed5i theo h\u1eafn."}
           },
           {{String.valueOf(0),"Xem ng\u01b0\u01a1i c\u00f2n ch\u1ea1y \u0111\u00e2u!"},
            {String.valueOf(5),"Ta \u0111\u1ea5u kh\u00f4ng l\u1ea1i ng\u01b0\u01a1i, c\u00f9ng l\u1eafm l\u00e0 C\u1eedu Chuy\u1ec3n Kim L\u00e2n \u0111\u1ea1i v\u01b0\u01a1ng \u0111\u00e3 c\u1edfi b\u1ecf phong \u1ea5n, nh\u1ea5t \u0111\u1ecbnh s\u1ebd nu\u1ed1t s\u1ed1ng ng\u01b0\u01a1i, ng\u01b0\u01a1i c\u00f9ng Ti\u1ec3u Long N\u1eef \u1edf trong b\u1ee5ng h\u1eafn m\u00e0 \u0111o\u00e0n t\u1ee5. H\u1eafn l\u00e0 C\u1eedu D\u01b0\u1ee3c Long M\u00f4n Th\u1ea7n!"}
           },
           {{String.valueOf(6),"Long T\u1ed9c l\u1eeba \u0111\u1ea3o, n\u00f3i c\u00e1i g\u00ec c\u00e1 ch\u00e9p D\u01b0\u1ee3c Long M\u00f4n, h\u00f3a th\u00e0nh Phi Long, ta nh\u1ea3y ch\u00edn l\u1ea7n Long M\u00f4n, b\u1ecb thi\u00ean h\u1ecfa thi\u00eau ch\u00edn l\u1ea7n, m\u1ed7i l\u1ea7n \u0111\u1ec1u h\u1ea5p h\u1ed1i, ta ch\u1eb3ng nh\u1eefng kh\u00f4ng c\u00f3 h\u00f3a th\u00e0nh Phi Long, c\u00f2n b\u1ecb y\u00eau nghi\u1ec7t nh\u1ed1t. L\u1eddi h\u1ee9a c\u1ee7a c\u00e1c ng\u01b0\u01a1i \u0111\u1ec1u l\u00e0 d\u1ed1i tr\u00e1 \n"},
            {String.valueOf(4),"X\u00e1c th\u1ef1c, ch\u00fang ta c\u00e1i n\u00e0y thuy\u1ebft ph\u00e1p."}
           },
           {{String.valueOf(6),"V\u1ed1n l\u00e0 ba tr\u01b0\u1ee3ng Ph\u00f9 Tang l\u00fd, ki\u1ec1n t\u00e2m t\u1ed1 b\u01a1i m\u1ea1nh t\u00e2n c\u01b0, kh\u00f4ng ng\u1edd ch\u00edn nh\u1ea3y ch\u01b0a long, b\u1ecb t\u1ee9c gi\u1eadn doanh \u0111\u00e0i y\u00eau kh\u00ed di."},
            {String.valueOf(0),"Nghe kh\u00f4ng hi\u1ec3u!"},
            {String.valueOf(6),"Kh\u00f4ng ngh\u0129 t\u1edbi ta l\u1ea1i b\u1ecb \u0111\u00e1nh b\u1ea1i!"},
            {String.valueOf(0),"\u2026\u2026 \u2026\u2026 \u2026\u2026 \u2026\u2026"}
           },
           {{String.valueOf(1),"\u0110\u00f3 l\u00e0 h\u1eafn h\u1ecdc Ph\u00f9 Tang V\u0169 S\u0129 qua \u0111\u1eddi th\u01a1."},
            {String.valueOf(0),"Long Cung C\u1ea5m H\u1ea3i"},
            {String.valueOf(1),"Ng\u01b0\u01a1i th\u1eadt ng\u1ed1c, c\u00f3 hay kh\u00f4ng, vi\u1ebft c\u00e1i g\u00ec qua \u0111\u1eddi th\u01a1?"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, h\u00e3y c\u1ea9n th\u1eadn."},
            {String.valueOf(0),"\u0110\u01b0\u1ee3c \n Ta hi\u1ec7n t\u1ea1i c\u00f3 hai v\u1ecb h\u1ed3ng nhan l\u00e0m b\u1ea1n \n"},  
           },
           {{String.valueOf(0),"C\u1eedu Chuy\u1ec3n Kim L\u00e2n, \u0111\u01b0a ta Long Mu\u1ed9i!"},
            {String.valueOf(8),"Ho\u00e0ng Nham \u0110\u1ea3o"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, ch\u00fang ta \u0111i Nam H\u1ea3itr\u01b0\u1edbc, tr\u1edf v\u1ec1 t\u00ecm C\u1eedu Chuy\u1ec3n Kim L\u00e2n quy\u1ebft chi\u1ebfn"}
           },
           {{String.valueOf(0),"\u0110\u00e2y l\u00e0 trong truy\u1ec1n thuy\u1ebft Th\u01b0\u1ee3ng C\u1ed5 Th\u1ea7n Binh, Hi\u00ean Vi\u00ean Ki\u1ebfm?"},
            {String.valueOf(4),"Ti\u1ec3u Nha ca ca, nhanh c\u1ea7m l\u1ea5y Hi\u00ean Vi\u00ean Ki\u1ebfm \n"}
           }
   };
/**
 * Holds no array until something assigns one, because a Java object field starts as null. Any
 * access before that assignment throws a NullPointerException.
 */
private Image[] backdropImages; 
}
